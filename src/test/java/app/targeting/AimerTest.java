package app.targeting;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;

import net.sf.robocode.security.HiddenAccess;
import org.junit.After;
import org.junit.Test;
import robocode.*;
import robocode.robotinterfaces.peer.ITeamRobotPeer;

/**
 * J3: the radar. This robot stands at (x, 100) with body heading 0 on an 800x600 field (centre (400, 300)), so a
 * scan's bearing is its absolute bearing. Angles in radians, clockwise; a radar turn of +-Infinity is a full sweep.
 */
public class AimerTest {
    static {
        HiddenAccess.init(); // makes RobotStatus, whose constructor Robocode hides
    }

    static final double PI = Math.PI;
    RobotStatus now;
    int round;
    double x = 100;
    double aim;
    int others;
    final RobotProperties props = new RobotProperties() {
        public String getName() { return "me"; }
        public int getOthers() { return others; }
        public double getBattleFieldWidth() { return 800; }
        public double getBattleFieldHeight() { return 600; }
        public int getNumRounds() { return 3; }
        public double getGunCoolingRate() { return 0.1; }
        public long getTime() { return now.getTime(); }
        public double getEnergy() { return now.getEnergy(); }
        public double getX() { return now.getX(); }
        public double getY() { return now.getY(); }
        public double getVelocity() { return now.getVelocity(); }
        public double getBodyHeading() { return now.getHeadingRadians(); }
        public double getRadarHeading() { return now.getRadarHeadingRadians(); }
    };
    final Injector injector = new DefaultInjector(new InjectorModule());
    final BasicEventListener events = new BasicEventListener(injector.load(new ListenerHolder()));

    // RobotFactory's wiring plus the Aimer, as MeleeRobot injects it; the peer only reports a hot gun
    // (3, as at a round start) and takes the radar turn.
    void start(int enemies) {
        others = enemies;
        final RobotFactory robot = new RobotFactory() {
            protected Robot createBattleRobot(Injector i, BattleState b) {
                i.inject(new Aimer(b));
                return new Robot() {};
            }
        };
        BaseRobot.robot = robot.createRobot(injector, props);
        events.robot = robot;
        BaseRobot.peerHolder.peer = (ITeamRobotPeer) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ITeamRobotPeer.class}, (p, m, a) -> {
                    if (m.getName().equals("setTurnRadar"))
                        aim = (Double) a[0];
                    return m.getName().equals("getGunHeat") ? 3.0 : null;
                });
    }

    @After
    public void stop() {
        BaseRobot.robot = null;
        BaseRobot.peerHolder.peer = null;
    }

    // one tick's status, then the round start at time 0
    void status(long t, double radar, int alive) {
        now = HiddenAccess.createStatus(100, x, 100, 0, 0, radar, 0, 0, 0, 0, 0, 0, alive, 0, round, 3, t);
        events.onStatus(new StatusEvent(now));
        if (t == 0)
            events.onCustomEvent(new CustomEvent(new RoundStartEvent()));
    }

    void scan(String name, double bearing, double distance) {
        final ScannedRobotEvent e = new ScannedRobotEvent(name, 100, bearing, distance, 0, 0, false);
        e.setTime(now.getTime());
        events.onScannedRobot(e);
    }

    // the radar turn this tick's loop sends to the peer (NaN: none)
    double tick() {
        aim = Double.NaN;
        events.loop.run();
        return aim;
    }

    @Test
    public void choosesTheStalestLivingEnemyOnceAllAreSeen() {
        start(3);
        status(0, 0, 3);
        status(1, 0.5, 3);
        scan("A", 0, 400);
        assertEquals(Double.POSITIVE_INFINITY, tick(), 0);
        status(2, 0.5, 3);
        scan("B", PI / 2, 400);
        assertEquals(Double.POSITIVE_INFINITY, tick(), 0);
        status(3, 0.5, 3);
        scan("C", PI / 4, 400);
        // A, seen 2 ticks ago, is 0.5 to the left; past it by the drift 2 * 8 / 400
        assertEquals(-0.54, tick(), 1e-9);
        status(4, 2 * PI - 0.04, 3);
        scan("A", 0, 400);
        // A is fresh: B (tick 2) is next, pi/2 + 0.04 to the right
        assertEquals(PI / 2 + 0.08, tick(), 1e-9);
        status(5, PI / 4 - 0.04, 2);
        events.onRobotDeath(new RobotDeathEvent("B"));
        // B is gone, so C (tick 3) is the stalest, 0.04 to the right
        assertEquals(0.08, tick(), 1e-9);
    }

    @Test
    public void sweepsTowardTheCentreOrTheTargetThenLocksPastIt() {
        start(2);
        // the centre is 0.98 to the right
        status(0, 0, 2);
        assertEquals(Double.POSITIVE_INFINITY, tick(), 0);
        scan("A", 0.6, 400);
        scan("B", 0.1, 100);
        // next round: nothing seen yet, the centre is 0.59 to the left
        round = 1;
        status(0, PI / 2, 2);
        assertEquals(Double.NEGATIVE_INFINITY, tick(), 0);
        status(1, PI / 4, 2);
        scan("A", 0.6, 400);
        assertEquals(Double.NEGATIVE_INFINITY, tick(), 0);
        status(2, 0, 2);
        scan("B", 0.1, 100);
        // target A, 0.6 to the right: turns that way, past A by the drift angle 8 / 400
        assertEquals(0.62, tick(), 1e-9);
        // A was not found there: sweeps back across, past it by 16 / 400
        status(3, 0.62, 2);
        assertEquals(-0.06, tick(), 1e-9);
        status(11, 0.6, 2);
        scan("A", 0.6, 400);
        // target B, 0.5 to the left, may have moved 72 px of its 100: too close for a lock
        assertEquals(Double.NEGATIVE_INFINITY, tick(), 0);
        status(12, 2 * PI + 0.6 - PI / 4, 2);
        scan("B", 0.1, 100);
        assertEquals(PI / 4 + 0.02, tick(), 1e-9);
        // A unseen for 32 ticks (more than 30): a full sweep toward it
        status(43, 0.6, 2);
        assertEquals(Double.POSITIVE_INFINITY, tick(), 0);
        // the centre straight ahead: either way is as short, but the radar must sweep
        round = 2;
        x = 400;
        status(0, 0, 2);
        assertEquals(Double.POSITIVE_INFINITY, Math.abs(tick()), 0);
    }
}
