package app.targeting;

import static org.junit.Assert.*;

import java.util.*;
import org.junit.Test;
import robocode.HitRobotEvent;

// Best-first search order, Rating's segment ends, the go-to-point step and Robocode's movement.
public class MovementTest {
    /**
     * A nonzero action: turn rate 0.1, distance 50, top speed 8.
     */
    static final Vector3 MOVE = new Vector3(0.1, 50, 8);

    static MutablePoint pt(double x, double y) {
        return new MutablePoint(x, y);
    }

    static MutableWave state(double x, double y, double heading, double v) {
        MutableWave w = new MutableWave();
        w.setState(0, pt(x, y), heading, v);
        return w;
    }

    // scores paths against one wave and one enemy, both at `enemy`
    static Rating rating(RobotSnapshot self, Point enemy, BulletOrigin wave) {
        return new Rating(self, List.of(new RobotSnapshot(1, 0, 100, 0, 0, enemy)), List.of(wave), new KernelScorer(self,
                new RoundStatusRecord(0, 0, 1), List.of(wave), List.of(new WaveProfile(0, new DoubleList(1),
                new DoubleList(1), new ArrayList())), List.of()));
    }

    static void assertAction(Vector3 a, double turn, double ahead) {
        assertEquals(turn, a.turnRate, 1e-9);
        assertEquals(ahead, a.distance, 1e-9);
        // Every step asks for the full speed of 8.
        assertEquals(8.0, a.maxVelocity, 0);
    }

    @Test
    public void searchPopsLowestPriorityFirst() {
        Rig rig = new Rig(1, 1);
        rig.now = rig.at(20, 0, 0, 0, 0, 0, 1);
        BattleState battle = new RoundBattleState(rig.injector, rig.props);
        RobotSnapshot self = new RobotSnapshot(0, 20, 100, 0, 4, pt(300, 300));
        Point enemy = pt(600, 250);
        SearchNode root = new SearchNode(new Painter(battle),
                rating(self, enemy, new Record(new BasicShot(1, 10, 2), enemy)), new WaveSnapshot(self), new DrawablePoint(self.getPosition()));
        // the iterator returns the goal (depth 2) of lowest danger
        double min = Double.POSITIVE_INFINITY, max = 0;
        for (SearchNode c : root.getChildren())
            for (SearchNode g : c.getChildren()) {
                min = Math.min(min, g.getPriority());
                max = Math.max(max, g.getPriority());
            }
        SearchNode first = (SearchNode) new SearchIterator(root).next();
        assertEquals(2, first.depth);
        assertEquals(min, first.getPriority(), 0);
        // Distinct priorities among the goals, so the first pop is a real choice.
        assertTrue(min < max);
    }

    // tick at which the goal ends the segment; from tick `zeroFrom` on the action is an all-zero vector
    static int end(SearchGoal g, int zeroFrom) {
        // At rest, 136 north of the enemy at (400, 300).
        MutableWave kin = state(400, 436, 0, 0);
        for (int t = 1; t <= 200; t++) {
            kin.update(Vector3.ZERO); // at rest only the time moves on
            if (g.isGoalReached(kin, t >= zeroFrom ? new Vector3(0, 0, 0) : MOVE)) return t;
        }
        // -1 if no end within 200 ticks.
        return -1;
    }

    @Test
    public void ratingEndsSegments() {
        // A power-3 wave (speed 11) fired at tick 0 from 136 below us: its front is within one tick
        // of our body edge (26 units short of the centre) from tick 9.
        RobotSnapshot self = new RobotSnapshot(0, 0, 100, 0, 0, pt(400, 436));
        Point enemy = pt(400, 300);
        SearchGoal root = rating(self, enemy, new Record(new BasicShot(1, 0, 3), enemy));
        WaveSnapshot at = new WaveSnapshot(self);
        SearchGoal d1 = root.forWave(at), d2 = d1.forWave(at), d2b = d1.forWave(at);
        assertEquals(9, end(d1, 999));   // a match ends a depth-1 segment
        assertEquals(130, end(root, 999)); // not at depth 0: the tick limit does, zero action or not
        assertEquals(12, end(d2, 12));  // nor at depth 2: all waves matched and the action zero
        assertEquals(9, end(d2b, 1));   // a zero action ends nothing before the waves are matched
    }

    @Test
    public void binSamplesSetTheHitValue() {
        // with one enemy only its bin counts: a sample at +0.3 rad makes a hit there worth the full
        // damage of the power-3 wave, 16
        Point enemy = pt(400, 300);
        DoubleList angles = new DoubleList(1), weights = new DoubleList(1), pairs = new DoubleList(2);
        angles.add(0);
        weights.add(1);
        pairs.add(0.3);
        pairs.add(1);
        KernelScorer s = new KernelScorer(new RobotSnapshot(0, 0, 100, 0, 0, pt(400, 436)), new RoundStatusRecord(0, 0, 1),
                List.of(new Record(new BasicShot(1, 0, 3), enemy)), List.of(new WaveProfile(0, angles, weights,
                List.of(new Candidate(1, 0, 0, new PairView(pairs), 5)))), List.of());
        // 136 from the enemy at bearing 0.3; after 10 ticks the power-3 front is at 110, the body
        // edge.
        MutableWave kin = state(400 + 136 * Math.sin(0.3), 300 + 136 * Math.cos(0.3), 0, 0);
        for (int t = 0; t < 10; t++) kin.update(Vector3.ZERO);
        assertTrue(s.matches(kin));
        // 4·3 + 2·(3 - 1) = 16.
        assertEquals(16, s.value(), 1e-9);
    }

    @Test
    public void goToPointStep() {
        FieldPredictor p = new FieldPredictor(new FieldImpl(800, 600));
        // Facing north, a point 100 east: turn π/2, go 100.
        assertAction(p.sampleAction(state(400, 300, 0, 0), pt(500, 300)), Math.PI / 2, 100);
        // behind: back up, turning the small way
        assertAction(p.sampleAction(state(400, 300, 0, 0), pt(410, 200)), -Math.atan(0.1),
                -Math.sqrt(10100));
        // no further along the heading than the wall margin: 600 - 18 - 500
        assertAction(p.sampleAction(state(400, 500, 0, 0), pt(500, 560)), Math.atan2(100, 60), 82);
        // inside the turning circle at speed 8: turn without moving on
        assertAction(p.sampleAction(state(400, 300, 0, 8), pt(420, 300)), Math.PI / 2, 0);
        // a destination off the field is clamped to 782
        assertAction(p.sampleAction(state(400, 300, Math.PI / 2, 0), pt(900, 300)), 0, 382);
        // 0.2 away at rest gives the shared ZERO; at speed 3 a new zero action comes back instead.
        assertSame(Vector3.ZERO, p.sampleAction(state(400, 300, 1, 0), pt(400.2, 300)));
        assertAction(p.sampleAction(state(400, 300, 1, 3), pt(400.2, 300)), 0, 0);
    }

    @Test
    public void robocodeAccelerationRules() {
        // accelerate by 1 up to 8, then reverse: brake by 2, and by 1 past zero
        double[] v = {1, 2, 3, 4, 5, 6, 7, 8, 8, 6, 4, 2, 0, -1, -2};
        MutableWave w = state(100, 100, 0, 0);
        for (int i = 0; i < v.length; i++) {
            w.update(new Vector3(0, i < 9 ? 1000 : -1000, 8));
            assertEquals(v[i], w.getAdvance(), 1e-12);
        }
        // The speeds sum to 36 + 8 + 12 - 3 = 53, so y = 100 + 53.
        assertEquals(153, w.getPosition().getY(), 1e-9);
        // the turn is limited by the speed before the tick: 10 degrees at rest (not 9.25 at 1)
        w = state(100, 100, 0, 0);
        w.update(new Vector3(1, 1000, 8));
        // The turn is applied before the move, so the step of 1 runs along the new heading.
        assertEquals(Math.toRadians(10), w.getLateral(), 1e-12);
        assertEquals(100 + Math.sin(Math.toRadians(10)), w.getPosition().getX(), 1e-12);
        // {speed, distance, max, next}: 19 left at 8 allows 7.75 (7.75 + 5.75 + 3.75 + 1.75 = 19), 6 left
        // still brakes by 2 only, 1 to go is exact, max velocity caps; reversing from 1: braking 1 to
        // zero takes half the tick, then half a tick's acceleration backwards
        double[][] cases = {{8, 19, 8, 7.75}, {1, -1000, 8, -0.5}, {8, 6, 8, 6}, {0, 1, 8, 1}, {5, 1000, 5, 5}, {8, 1000, 5, 6}};
        for (double[] c : cases) {
            w = state(0, 0, 0, c[0]);
            w.update(new Vector3(0, c[1], c[2]));
            assertEquals(Arrays.toString(c), c[3], w.getAdvance(), 1e-12);
        }
    }

    @Test
    public void standsStillOneTickAfterRammingByOwnFault() {
        Rig rig = new Rig(1, 1, (i, b) -> new MeleeRobot().createBattleRobot(i, b));
        try {
            for (long t = 0; t < 40; t++) {
                rig.status(t, 0, 100, 100, 0, 0, 1);
                rig.scan("a", 100, 1, 300, 0, 0);
                if (t == 30) // not our fault: no stop
                    rig.events.onHitRobot(new HitRobotEvent("a", 1, 100, false));
                if (t == 35)
                    rig.events.onHitRobot(new HitRobotEvent("a", 1, 100, true));
                // NaN before each tick shows that the robot set a move on every tick.
                rig.ahead = Double.NaN;
                rig.tick();
                assertFalse("no move at " + t, Double.isNaN(rig.ahead));
                // Only the ram at 35, marked as ours, zeroes the move, and only for that tick.
                assertEquals("tick " + t, t == 35, rig.ahead == 0.0);
            }
        } finally {
            rig.close();
        }
    }
}
