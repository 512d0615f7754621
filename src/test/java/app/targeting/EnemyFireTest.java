package app.targeting;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import robocode.*;

/** Enemy fire seen from energy drops, its power and gun heat, and its bullets matched to events. */
public class EnemyFireTest {
    // MeleeRobot's own wiring; events reach it as Robocode delivers them
    final Rig rig = new Rig(2, 1, new MeleeRobot()::createBattleRobot);

    /**
     * Tick 0 with "a" at full energy gives the baseline the first drop is measured from.
     */
    @Before
    public void start() {
        tick(0);
        scan("a", 100);
    }

    @After
    public void stop() {
        rig.close();
    }

    void tick(long t) {
        rig.status(t, 0, 400, 300, 0, 0, 2);
    }

    void scan(String name, double energy) {
        rig.scan(name, energy, 0, 200, 0, 0);
    }

    /**
     * Index 1 is "a", the first enemy seen; the window holds the possible fire ticks between two
     * scans.
     */
    static void assertWave(Wave w, double offset, long min, long max) {
        assertEquals(1, w.getIndex());
        assertEquals(offset, w.getOffset(), 1e-9);
        assertEquals(min, w.getMinTime());
        assertEquals(max, w.getMaxTime());
    }

    @Test
    public void unexplainedEnergyDropsBecomeWaves() {
        final List<Wave> waves = new ArrayList<>();
        rig.injector.inject((EnergyChangeListener) (i, w) -> waves.add(w));
        tick(3);
        scan("a", 97.5); // fired 2.5 in ticks 0..2
        assertEquals(1, waves.size());
        // Between the scans at 0 and 3 the shot left at some tick from 0 to 2.
        assertWave(waves.get(0), -2.5, 0, 2);
        assertEquals(97.5, waves.get(0).getEnergy(), 0);
        tick(4); // our power-3 bullet hits: 4*3 + 2*(3-1) = 16 damage
        rig.events.onBulletHit(new BulletHitEvent("a", 81.5, new Bullet(0, 400, 480, 3, "me", "a", false, 1)));
        tick(6);
        scan("a", 80.5); // 97.5 - 16 - 1.0
        // Scans at 3 and 6 give the window 3..5.
        assertWave(waves.get(1), -1.0, 3, 5);
        tick(7); // its power-2 bullet hits us: bonus 3*2 = 6
        rig.events.onHitByBullet(new HitByBulletEvent(0, new Bullet(0, 400, 300, 2, "a", "me", false, 2)));
        tick(9);
        scan("a", 86.0); // 80.5 + 6 - 0.5
        assertWave(waves.get(2), -0.5, 6, 8);
        // The ram alone explains 86.0 - 0.6 = 85.4, so no fourth wave is made.
        tick(10); // a ram costs it 0.6, nothing else happened
        rig.events.onHitRobot(new HitRobotEvent("a", 0, 85.4, false));
        tick(12);
        scan("a", 85.4);
        assertEquals(3, waves.size());
    }

    @Test
    public void acceptedPowersSetTheEnemyGunHeat() {
        final GunManager guns = rig.get(GunManager.class);
        final EnemyWaveSurfer surfer = rig.get(EnemyWaveSurfer.class);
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
            // The fire tick is read only after the surfer's tick has handled the scan.
            surfer.onTick();
            assertEquals("tick " + d[0], (long) d[2], guns.timeAt(1));
        }
        tick(60);
        // "b" is new, so it takes index 2 and its gun is tracked apart from that of "a".
        scan("b", 0.05);
        tick(61);
        scan("b", 0.0); // its last 0.05 leaves it at 0: heat 1.01 -> 11 ticks
        surfer.onTick();
        assertEquals(71, guns.timeAt(2));
        assertEquals(59, guns.timeAt(1));
    }

    /**
     * The fire time of the wave matched to the bullet at tick t, or -1 if none matches.
     */
    long found(Bullet b, int index, long t) {
        final Object node = BulletStoreBase.find(rig.get(BulletHitTracker.class).waves, index, b, t);
        return node == null ? -1 : ((BulletOrigin) node).getFireTime();
    }

    @Test
    public void enemyBulletsMatchShooterPowerAndWaveFront() {
        final BulletHitTracker tracker = rig.get(BulletHitTracker.class);
        // power 2 moves 20 - 3*2 = 14 a tick; at 15 the shot of 11 is 56 out, the shot of 10 is 70
        tracker.onFireSource(new ShotRecord(1, 11, 2.0), new MutablePoint(110, 100));
        tracker.onFireSource(new ShotRecord(1, 10, 2.0), new MutablePoint(100, 100));
        // 70 from (100, 100) and 60 from (110, 100).
        final Bullet b = new Bullet(0, 170, 100, 2.0, "a", "me", false, 7);
        assertEquals(10, found(b, 1, 15)); // 0 off the front of 10, 4 off that of 11
        // Index 2 never fired, so nothing matches.
        assertEquals(-1, found(b, 2, 15));
        // A power off by 0.005 still matches; one off by 0.1 does not.
        assertEquals(10, found(new Bullet(0, 170, 100, 2.005, "a", "me", false, 7), 1, 15));
        assertEquals(-1, found(new Bullet(0, 170, 100, 2.1, "a", "me", false, 7), 1, 15));
        assertEquals(-1, found(b, 1, 17)); // 28 and 24 off, more than a bullet step
        tick(15);
        final HitByBulletEvent hit = new HitByBulletEvent(0, b);
        // The event's time is the tick the wave fronts are measured at.
        hit.setTime(15);
        rig.events.onHitByBullet(hit); // resolves the shot of 10
        assertTrue(tracker.pendingHits.isEmpty());
        assertEquals(11, found(b, 1, 15)); // unresolved first
        final BulletHitBulletEvent hb = new BulletHitBulletEvent(new Bullet(0, 170, 100, 1, "me", null, false, 8), b);
        hb.setTime(15);
        rig.events.onBulletHitBullet(hb); // resolves the shot of 11
        assertTrue(tracker.pendingBulletHits.isEmpty());
        assertEquals(10, found(b, 1, 15)); // then the closest
    }
}
