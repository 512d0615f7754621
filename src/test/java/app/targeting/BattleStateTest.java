package app.targeting;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import robocode.*;

/** Robot indices by name, recorded states by time, and the round reset. This robot: "me" at (100, 100), heading 0. */
public class BattleStateTest {
    int round;
    BattleState battle;
    // RobotFactory's wiring; events reach it as Robocode delivers them
    final Rig rig = new Rig(3, 2, (i, b) -> battle = b);

    @After
    public void stop() {
        rig.close();
    }

    /**
     * This robot always sits at (100, 100) facing north at rest; only the time and the count of
     * other robots change.
     */
    void status(long t, int others) {
        rig.status(t, round, 100, 100, 0, 0, others);
    }

    static void assertState(WaveView s, long t, double x, double y, double heading, double velocity) {
        assertEquals(t, s.getTime());
        assertEquals(x, s.getX(), 1e-9);
        assertEquals(y, s.getY(), 1e-9);
        assertEquals(heading, s.getLateral(), 1e-9);
        assertEquals(velocity, s.getAdvance(), 1e-9);
    }

    /**
     * Keeps the iterator's order, so the assertions check the order as well as the members.
     */
    static List<Integer> members(RobotSet set) {
        final List<Integer> list = new ArrayList<>();
        for (final IntIterator it = set.intIterator(); it.hasNext(); )
            list.add(it.nextInt());
        return list;
    }

    @Test
    public void namesBecomeIndicesInTheOrderFirstSeen() {
        status(0, 3);
        status(1, 3);
        rig.scan("B", 80, 0, 200, 0, 0);
        // B at bearing 0, 200 out, lands at (100, 300); A at bearing π/2, 100 out, lands at (200,
        // 100).
        rig.scan("A", 70, Math.PI / 2, 100, 0, 0);
        status(2, 3);
        rig.scan("B", 60, Math.PI, 50, 0, 0);
        // C is never scanned: the death event alone gives it the next index, 3.
        rig.events.onRobotDeath(new RobotDeathEvent("C"));
        assertEquals("[me, B, A, C]", List.of(battle.getRobotName(0), battle.getRobotName(1),
                battle.getRobotName(2), battle.getRobotName(3)).toString());
        // each scan reaches RobotSlots with its index: B kept 1, its latest scan 50 px south
        assertEquals(1, battle.getLastRecord(1).getIndex());
        assertState(battle.getLastRecord(1), 2, 100, 50, 0, 0);
        assertEquals(60, battle.getLastRecord(1).getEnergy(), 0);
        assertEquals(2, battle.getLastRecord(2).getIndex());
        assertState(battle.getLastRecord(2), 1, 200, 100, 0, 0);
        // index 0 holds this robot's own status
        assertState(battle.getLastRecord(0), 2, 100, 100, 0, 0);
        assertFalse(battle.getRobot(3).isAlive());
        assertTrue(battle.getRobot(1).isAlive());
    }

    @Test
    public void stateAtTimeIsExactInterpolatedOrExtrapolated() {
        // A is scanned at 10 at (100, 300) and at 14 at (100, 340), so the heading turns 0.4 and
        // the speed rises by 4 over four ticks.
        status(0, 3);
        status(10, 3);
        rig.scan("A", 90, 0, 200, 2 * Math.PI - 0.2, 2);
        status(14, 3);
        rig.scan("A", 90, 0, 240, 0.2, 6);
        assertState(battle.getStateAt(1, 10), 10, 100, 300, 2 * Math.PI - 0.2, 2);
        // a quarter of the way; the heading turns 0.4 through north
        assertState(battle.getStateAt(1, 11), 11, 100, 310, 2 * Math.PI - 0.1, 3);
        // past the last record: t = 2, the speed 10 capped at Rules.MAX_VELOCITY
        assertState(battle.getStateAt(1, 18), 18, 100, 380, 0.6, Rules.MAX_VELOCITY);
        // before the first: t = -1
        assertState(battle.getStateAt(1, 6), 6, 100, 260, 2 * Math.PI - 0.6, -2);
        // index 2 has no record
        assertSame(WaveSnapshot.EMPTY, battle.getStateAt(2, 12));
    }

    @Test
    public void deathLeavesTheWaveBufferAndRoundStartClearsStates() {
        status(0, 3);
        rig.tick();
        status(1, 3);
        rig.scan("A", 90, 0, 200, 0, 0);
        rig.scan("B", 90, 0, 300, 0, 0);
        rig.tick();
        status(2, 2);
        rig.events.onRobotDeath(new RobotDeathEvent("B"));
        rig.tick();
        // The death at tick 2 drops B, index 2, from that tick's set only; earlier ticks keep it.
        assertEquals(List.of(0, 1, 2, 3), members(battle.getTrackedRobots(1)));
        assertEquals(List.of(0, 1, 3), members(battle.getTrackedRobots(2)));

        // Round 1 in the status starts a new round, which drops every record and revives B.
        round = 1;
        status(0, 3);
        rig.tick();
        assertSame(WaveSnapshot.EMPTY, battle.getStateAt(1, 1));
        assertTrue(battle.getRobot(2).isAlive());
        assertEquals(List.of(0, 1, 2, 3), members(battle.getTrackedRobots(0)));
        status(3, 3);
        // The only record of this round is at tick 3, at (200, 100), at rest.
        rig.scan("A", 90, Math.PI / 2, 100, 0, 0);
        // only this round's record: copied to the asked time
        assertState(battle.getStateAt(1, 1), 1, 200, 100, 0, 0);
    }
}
