package app.targeting;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;
import robocode.*;

/**
 * The radar. This robot stands at (100, 100) with body heading 0 on an 800x600 field (centre (400, 300)), so a
 * scan's bearing is its absolute bearing. Angles in radians, clockwise; a radar turn of +-Infinity is a full sweep.
 */
public class AimerTest {
    static final double PI = Math.PI;
    Rig rig;
    int round;

    // RobotFactory's wiring plus the Aimer, as MeleeRobot injects it
    void start(int enemies) {
        rig = new Rig(enemies, 3, (i, b) -> i.inject(new Aimer(b)));
    }

    @After
    public void stop() {
        rig.close();
    }

    void status(long t, double radar, int alive) {
        rig.status(t, round, 100, 100, radar, 0, alive);
    }

    void scan(String name, double bearing, double distance) {
        rig.scan(name, 100, bearing, distance, 0, 0);
    }

    @Test
    public void choosesTheStalestLivingEnemyOnceAllAreSeen() {
        start(3);
        status(0, 0, 3);
        status(1, 0.5, 3);
        scan("A", 0, 400);
        // Until all three enemies have been seen, the radar sweeps fully.
        assertEquals(Double.POSITIVE_INFINITY, rig.tick(), 0);
        status(2, 0.5, 3);
        scan("B", PI / 2, 400);
        assertEquals(Double.POSITIVE_INFINITY, rig.tick(), 0);
        status(3, 0.5, 3);
        scan("C", PI / 4, 400);
        // A, seen 2 ticks ago, is 0.5 to the left; past it by the drift 2 * 8 / 400
        assertEquals(-0.54, rig.tick(), 1e-9);
        // A radar heading of 2 * pi - 0.04 must act as -0.04. Drift for B is (4 - 2) * 8 / 400 =
        // 0.04, on top of the 0.04 gap.
        status(4, 2 * PI - 0.04, 3);
        scan("A", 0, 400);
        // A is fresh: B (tick 2) is next, pi/2 + 0.04 to the right
        assertEquals(PI / 2 + 0.08, rig.tick(), 1e-9);
        // C was seen at tick 3, so the drift is (5 - 3) * 8 / 400 = 0.04, added to the 0.04 gap.
        status(5, PI / 4 - 0.04, 2);
        rig.events.onRobotDeath(new RobotDeathEvent("B"));
        // B is gone, so C (tick 3) is the stalest, 0.04 to the right
        assertEquals(0.08, rig.tick(), 1e-9);
    }

    @Test
    public void sweepsTowardTheCentreOrTheTargetThenLocksPastIt() {
        start(2);
        // the centre is 0.98 to the right
        status(0, 0, 2);
        assertEquals(Double.POSITIVE_INFINITY, rig.tick(), 0);
        scan("A", 0.6, 400);
        scan("B", 0.1, 100);
        // next round: nothing seen yet, the centre is 0.59 to the left
        round = 1;
        // The radar is at pi/2, about 1.57, and the centre at 0.98, so the sweep goes left.
        status(0, PI / 2, 2);
        assertEquals(Double.NEGATIVE_INFINITY, rig.tick(), 0);
        status(1, PI / 4, 2);
        scan("A", 0.6, 400);
        assertEquals(Double.NEGATIVE_INFINITY, rig.tick(), 0);
        status(2, 0, 2);
        scan("B", 0.1, 100);
        // target A, 0.6 to the right: turns that way, past A by the drift angle 8 / 400
        assertEquals(0.62, rig.tick(), 1e-9);
        // A was not found there: still past it in the sweep direction, now by 16 / 400
        status(3, 0.62, 2);
        // The drift is now (3 - 1) * 8 / 400 = 0.04, so the turn is 0.6 + 0.04 - 0.62 = 0.02.
        assertEquals(0.02, rig.tick(), 1e-9);
        status(11, 0.6, 2);
        scan("A", 0.6, 400);
        // target B, 0.5 to the left, may have moved 72 px of its 100: too close for a lock
        assertEquals(Double.NEGATIVE_INFINITY, rig.tick(), 0);
        // After B is scanned, A (tick 11) is the stalest. Its turn is 0.6 - (0.6 - pi/4) + 8 / 400
        // = pi/4 + 0.02.
        status(12, 2 * PI + 0.6 - PI / 4, 2);
        scan("B", 0.1, 100);
        assertEquals(PI / 4 + 0.02, rig.tick(), 1e-9);
        // A unseen for 32 ticks (more than 30): a full sweep toward it
        status(43, 0.6, 2);
        assertEquals(Double.POSITIVE_INFINITY, rig.tick(), 0);
    }
}
