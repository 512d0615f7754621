package app.targeting;

import java.lang.reflect.Proxy;
import java.util.function.BiConsumer;

import net.sf.robocode.security.HiddenAccess;
import robocode.*;
import robocode.robotinterfaces.peer.ITeamRobotPeer;

/**
 * The unit tests' robot: "me" on an 800x600 field, RobotFactory's wiring on its own injector, events delivered as
 * Robocode does. The properties report the last status; the peer reports a hot gun (3, as at a round start) and
 * records the radar turn. close() clears BaseRobot's statics.
 */
final class Rig {
    static {
        HiddenAccess.init(); // makes RobotStatus, whose constructor Robocode hides
    }

    final int others, rounds;
    RobotStatus now;
    double aim; // the last radar turn sent to the peer
    double ahead; // the last move distance sent to the peer
    final RobotProperties props = new RobotProperties() {
        public String getName() { return "me"; }
        public int getOthers() { return others; }
        public double getBattleFieldWidth() { return 800; }
        public double getBattleFieldHeight() { return 600; }
        public int getNumRounds() { return rounds; }
        public double getGunCoolingRate() { return 0.1; }
        // These read the last status, so a status must be sent before any of them, since now is
        // null until then.
        public long getTime() { return now.getTime(); }
        public double getEnergy() { return now.getEnergy(); }
        public double getX() { return now.getX(); }
        public double getY() { return now.getY(); }
        public double getVelocity() { return now.getVelocity(); }
        public double getBodyHeading() { return now.getHeadingRadians(); }
        public double getRadarHeading() { return now.getRadarHeadingRadians(); }
    };
    /**
     * Field order matters: the listener factory loads from this injector, and events dispatch
     * through that factory.
     */
    final Injector injector = new DefaultInjector(new InjectorModule());
    final ListenerFactory f = injector.load(new ListenerHolder());
    final BasicEventListener events = new BasicEventListener(f);

    // properties only
    Rig(int others, int rounds) {
        this.others = others;
        this.rounds = rounds;
    }

    // the robot: RobotFactory's wiring, then `build` as createBattleRobot
    Rig(int others, int rounds, BiConsumer<Injector, BattleState> build) {
        this(others, rounds);
        final RobotFactory robot = new RobotFactory() {
            protected Robot createBattleRobot(Injector i, BattleState b) {
                build.accept(i, b);
                // Behaviour comes from the wiring done in build, and this empty Robot only
                // satisfies the return type.
                return new Robot() {};
            }
        };
        // BaseRobot's statics are shared by every Rig, so close() must run after each test, as
        // OwnGunTest's @After does.
        BaseRobot.robot = robot.createRobot(injector, props);
        events.robot = robot;
        BaseRobot.peerHolder.peer = (ITeamRobotPeer) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {ITeamRobotPeer.class}, (p, m, a) -> {
                    if (m.getName().equals("setTurnRadar"))
                        aim = (Double) a[0];
                    if (m.getName().equals("setMove"))
                        ahead = (Double) a[0];
                    // A proxy that returns null for a primitive return type other than double
                    // throws NullPointerException, so only void, object and double peer methods
                    // are answered.
                    if (m.getReturnType() != double.class)
                        return null;
                    // Every other double getter reads 0.
                    return m.getName().equals("getGunHeat") ? 3.0 : 0.0;
                });
    }

    void close() {
        // Only the three-argument constructor sets these, and clearing them lets the next Rig
        // start from nothing.
        BaseRobot.robot = null;
        BaseRobot.peerHolder.peer = null;
    }

    // energy 100, body and gun heading 0
    RobotStatus at(long t, int round, double x, double y, double radar, double velocity, int alive) {
        return HiddenAccess.createStatus(100, x, y, 0, 0, radar, velocity, 0, 0, 0, 0, 0, alive, 0, round, rounds, t);
    }

    // one tick's status, then the round start at time 0
    void status(long t, int round, double x, double y, double radar, double velocity, int alive) {
        events.onStatus(new StatusEvent(now = at(t, round, x, y, radar, velocity, alive)));
        // The round start follows the status, so its handlers already see time 0's status.
        if (t == 0)
            events.onCustomEvent(new CustomEvent(new RoundStartEvent()));
    }

    void scan(String name, double energy, double bearing, double distance, double heading, double velocity) {
        final ScannedRobotEvent e = new ScannedRobotEvent(name, energy, bearing, distance, heading, velocity, false);
        // Scans are stamped with the last status's time, so a status must come first.
        e.setTime(now.getTime());
        events.onScannedRobot(e);
    }

    // one tick's loop; the radar turn it sends to the peer (NaN: none)
    double tick() {
        // NaN marks a tick that sent no radar turn, instead of returning the previous turn.
        aim = Double.NaN;
        events.loop.run();
        return aim;
    }

    <T> T get(Class<T> type) {
        return f.listeners(type).get(0);
    }
}
