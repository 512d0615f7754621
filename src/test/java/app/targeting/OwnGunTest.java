/*
 * Checks how the robot's targeting code tracks its own shots and waves, driving a Rig through
 * Robocode-style status, scan and bullet events. The first test fires three bullets through
 * BulletFiredNotifier and reads the ShotStore records. It then closes each record with a missed,
 * hit or bullet-hit-bullet event matched by id. The second test adds a wave to a WaveTracker and
 * counts how often its break callback fires as ticks pass.
 */
package app.targeting;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import robocode.*;

/** Our own shots, recorded when fired, closed by Robocode's bullet events, and their waves' breaks. */
public class OwnGunTest {
    /**
     * Our X, reported by every tick's status; a test changes it to move us between shots.
     */
    double x = 400;
    // MeleeRobot's own wiring; events reach it as Robocode delivers them
    final Rig rig = new Rig(1, 1, new MeleeRobot()::createBattleRobot);

    @Before
    public void start() {
        // Time 0 comes first because Rig's status at t = 0 also delivers the round start, and scan
        // stamps its event with the current status time.
        tick(0);
        rig.scan("a", 100, 0, 200, 0, 0); // "a" is robot 1, 200 straight ahead of us at (400, 300)
    }

    @After
    public void stop() {
        // Clears BaseRobot's static robot and peer so no test inherits them.
        rig.close();
    }

    void tick(long t) {
        // Round 0, y 300, radar 0, standing still, one robot alive.
        rig.status(t, 0, x, 300, 0, 0, 1);
    }

    List<FiredBullet> records() {
        final List<FiredBullet> list = new ArrayList<>();
        // Collects FiredBullet entries from every ShotStore in store order, skipping other
        // entries.
        for (final ShotStore s : rig.f.listeners(ShotStore.class))
            for (final Object o : s.getBullets())
                if (o instanceof FiredBullet)
                    list.add((FiredBullet) o);
        return list;
    }

    // Robocode hands events a copy of the bullet: same id, its later position and state.
    static Bullet bullet(double power, int id, String owner, boolean active) {
        // Only power, id, owner and the active flag vary between calls.
        return new Bullet(0, 400, 500, power, owner, null, active, id);
    }

    @Test
    public void firedBulletsAreRecordedAndClosedByTheirEvents() {
        final BulletFiredNotifier gun = rig.get(BulletFiredNotifier.class);
        final double[] powers = {3.0, 1.0, 2.0};
        final Bullet[] fired = new Bullet[3];
        for (int i = 0; i < 3; i++) {
            // Shots go out at ticks 5, 6 and 7 from x = 400, 410 and 420, so each record must keep
            // where we stood when it fired.
            x = 400 + 10 * i; // we move between shots
            tick(5 + i);
            gun.onBulletFired(fired[i] = bullet(powers[i], i + 1, "me", true));
        }
        final List<FiredBullet> r = records();
        assertEquals(3, r.size());
        for (int i = 0; i < 3; i++) {
            final FiredBullet b = r.get(i);
            assertEquals(0, b.getIndex());
            assertEquals(5 + i, b.getFireTime());
            assertEquals(powers[i], b.getPower(), 0);
            assertEquals(400 + 10 * i, b.getPosition().getX(), 0);
            assertEquals(300, b.getPosition().getY(), 0);
            // The record holds the very Bullet passed to onBulletFired.
            assertSame(fired[i], b.bullet);
            assertTrue(b.isActive());
        }
        tick(20);
        // Each closing event carries an inactive copy with the same id as a fired bullet.
        rig.events.onBulletMissed(new BulletMissedEvent(bullet(3.0, 1, "me", false)));
        rig.events.onBulletHit(new BulletHitEvent("a", 98, bullet(1.0, 2, "me", false)));
        final Bullet theirs = bullet(0.5, 9, "a", false);
        rig.events.onBulletHitBullet(new BulletHitBulletEvent(bullet(2.0, 3, "me", false), theirs));
        rig.events.onBulletMissed(new BulletMissedEvent(bullet(3.0, 4, "me", false))); // never fired: ignored
        // Closing updates the existing records in place and adds none.
        assertEquals(r, records());
        assertFalse(r.get(0).isActive());
        assertTrue(r.get(0).missed);
        assertEquals(-1, r.get(0).hitIndex);
        assertFalse(r.get(1).isActive());
        assertFalse(r.get(1).missed);
        // Robot 1 ("a") was hit; a miss or a bullet-hit-bullet leaves -1.
        assertEquals(1, r.get(1).hitIndex);
        assertFalse(r.get(2).isActive());
        assertFalse(r.get(2).missed);
        assertSame(theirs, r.get(2).hitBullet);
        assertEquals(-1, r.get(2).hitIndex);
    }

    @Test
    public void waveBreaksOnceWhenItsFrontPassesTheEnemy() {
        final List<WaveBreakEvent> breaks = new ArrayList<>();
        final RoundBattleState battle = rig.get(RoundBattleState.class);
        // Every break lands in the breaks list.
        final WaveTracker waves = rig.injector.inject(new WaveTracker(battle.getOwnHistory(), breaks::add));
        final Object tag = new Object();
        // The wave starts from where we stand, (400, 300); its tag must come back unchanged in the
        // break.
        waves.addWave(battle.getRobot(1), new ShotRecord(0, 10, 3.0), new MutablePoint(400, 300), tag);
        // power 3 moves 20 - 3*3 = 11 a tick; after tick t the front is 11 * (t - 10 + 1) out,
        // first past 200 at t = 28 (209; 198 at t = 27)
        for (long t = 10; t <= 40; t++) {
            tick(t);
            // Checked after each tick's status, so the check sees that tick's time.
            waves.checkBreaks();
            // The count stays 1 through t = 40, so a wave breaks once only.
            assertEquals("tick " + t, t < 28 ? 0 : 1, breaks.size());
        }
        assertSame(battle.getRobot(1), breaks.get(0).source);
        assertSame(tag, breaks.get(0).tag);
    }
}
