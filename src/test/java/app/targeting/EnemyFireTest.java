package app.targeting;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import net.sf.robocode.security.HiddenAccess;
import org.junit.Before;
import org.junit.Test;
import robocode.*;

/** J4: enemy fire seen from energy drops, its power and gun heat, and its bullets matched to events. */
public class EnemyFireTest {
    static {
        HiddenAccess.init(); // makes RobotStatus, whose constructor Robocode hides
    }

    long time;
    final RobotProperties props = new RobotProperties() {
        public String getName() { return "me"; }
        public int getOthers() { return 2; }
        public double getBattleFieldWidth() { return 800; }
        public double getBattleFieldHeight() { return 600; }
        public int getNumRounds() { return 1; }
        public double getGunCoolingRate() { return 0.1; }
        public long getTime() { return time; }
        public double getEnergy() { return 100; }
        public double getX() { return 400; }
        public double getY() { return 300; }
        public double getVelocity() { return 0; }
        public double getBodyHeading() { return 0; }
        public double getRadarHeading() { return 0; }
    };
    final Injector injector = new DefaultInjector(new InjectorModule());
    final ListenerFactory f = injector.load(new ListenerHolder());
    final BasicEventListener events = new BasicEventListener(f);

    // MeleeRobot's own wiring on this injector; events reach it as Robocode delivers them.
    @Before
    public void start() {
        final MeleeRobot robot = new MeleeRobot();
        BaseRobot.robot = robot.createRobot(injector, props);
        events.robot = robot;
        tick(0);
        events.onCustomEvent(new CustomEvent(new RoundStartEvent()));
        scan("a", 100);
    }

    void tick(long t) {
        time = t;
        events.onStatus(new StatusEvent(HiddenAccess.createStatus(100, 400, 300, 0, 0, 0, 0, 0, 0, 0, 0, 0, 2, 0, 0, 1, t)));
    }

    void scan(String name, double energy) {
        final ScannedRobotEvent e = new ScannedRobotEvent(name, energy, 0, 200, 0, 0);
        e.setTime(time);
        events.onScannedRobot(e);
    }

    <T> T get(Class<T> type) {
        return f.listeners(type).get(0);
    }

    static void assertWave(Wave w, double offset, long min, long max) {
        assertEquals(1, w.getIndex());
        assertEquals(offset, w.getOffset(), 1e-9);
        assertEquals(min, w.getMinTime());
        assertEquals(max, w.getMaxTime());
    }

    @Test
    public void unexplainedEnergyDropsBecomeWaves() {
        final List<Wave> waves = new ArrayList<>();
        injector.inject((WaveListener2) (i, w) -> waves.add(w));
        tick(3);
        scan("a", 97.5); // fired 2.5 in ticks 0..2
        assertEquals(1, waves.size());
        assertWave(waves.get(0), -2.5, 0, 2);
        assertEquals(97.5, waves.get(0).getSpread(), 0);
        tick(4); // our power-3 bullet hits: 4*3 + 2*(3-1) = 16 damage
        events.onBulletHit(new BulletHitEvent("a", 81.5, new Bullet(0, 400, 480, 3, "me", "a", false, 1)));
        tick(6);
        scan("a", 80.5); // 97.5 - 16 - 1.0
        assertWave(waves.get(1), -1.0, 3, 5);
        tick(7); // its power-2 bullet hits us: bonus 3*2 = 6
        events.onHitByBullet(new HitByBulletEvent(0, new Bullet(0, 400, 300, 2, "a", "me", false, 2)));
        tick(9);
        scan("a", 86.0); // 80.5 + 6 - 0.5
        assertWave(waves.get(2), -0.5, 6, 8);
        tick(10); // a ram costs it 0.6, nothing else happened
        events.onHitRobot(new HitRobotEvent("a", 0, 85.4, false));
        tick(12);
        scan("a", 85.4);
        assertEquals(3, waves.size());
    }

    @Test
    public void acceptedPowersSetTheEnemyGunHeat() {
        final GunManager guns = get(GunManager.class);
        final EnemyWaveSurfer surfer = get(EnemyWaveSurfer.class);
        assertEquals(30, guns.timeAt(1)); // gun starts at heat 3.0, cools 0.1 a tick
        final double[][] drops = { // scan tick, energy, next fire tick expected
            {3, 98, 30}, // drop while the gun is still hot: no shot
            {30, 98, 30}, {31, 97.9, 41}, // 0.1 fired at 30: heat 1 + 0.1/5 = 1.02 -> 11 ticks
            {41, 97.9, 41}, {42, 94.4, 41}, // 3.5 is no shot
            {43, 94.35, 41}, // 0.05 is no shot while energy is left
            {44, 91.35, 59}}; // 3.0 fired at 43: heat 1.6 -> 16 ticks
        for (final double[] d : drops) {
            tick((long) d[0]);
            scan("a", d[1]);
            surfer.onTick();
            assertEquals("tick " + d[0], (long) d[2], guns.timeAt(1));
        }
        tick(60);
        scan("b", 0.05);
        tick(61);
        scan("b", 0.0); // its last 0.05 leaves it at 0: heat 1.01 -> 11 ticks
        surfer.onTick();
        assertEquals(71, guns.timeAt(2));
        assertEquals(59, guns.timeAt(1));
    }

    long found(Bullet b, int index, long t) {
        final Object node = BulletStoreBase.find(get(BulletHitTracker.class).waves, index, b, t);
        return node == null ? -1 : ((BulletOrigin) node).getFireTime();
    }

    @Test
    public void enemyBulletsMatchShooterPowerAndWaveFront() {
        final BulletHitTracker tracker = get(BulletHitTracker.class);
        // power 2 moves 20 - 3*2 = 14 a tick; at 15 the shot of 11 is 56 out, the shot of 10 is 70
        tracker.onFireSource(new ShotRecord(1, 11, 2.0), new MutablePoint(110, 100));
        tracker.onFireSource(new ShotRecord(1, 10, 2.0), new MutablePoint(100, 100));
        final Bullet b = new Bullet(0, 170, 100, 2.0, "a", "me", false, 7);
        assertEquals(10, found(b, 1, 15)); // 0 off the front of 10, 4 off that of 11
        assertEquals(-1, found(b, 2, 15));
        assertEquals(10, found(new Bullet(0, 170, 100, 2.005, "a", "me", false, 7), 1, 15));
        assertEquals(-1, found(new Bullet(0, 170, 100, 2.1, "a", "me", false, 7), 1, 15));
        assertEquals(-1, found(b, 1, 17)); // 28 and 24 off, more than a bullet step
        tick(15);
        final HitByBulletEvent hit = new HitByBulletEvent(0, b);
        hit.setTime(15);
        events.onHitByBullet(hit); // resolves the shot of 10
        assertTrue(tracker.pendingHits.isEmpty());
        assertEquals(11, found(b, 1, 15)); // unresolved first
        final BulletHitBulletEvent hb = new BulletHitBulletEvent(new Bullet(0, 170, 100, 1, "me", null, false, 8), b);
        hb.setTime(15);
        events.onBulletHitBullet(hb); // resolves the shot of 11
        assertTrue(tracker.pendingBulletHits.isEmpty());
        assertEquals(10, found(b, 1, 15)); // then the closest
    }
}
