package app.targeting;

import static org.junit.Assert.*;

import java.util.*;
import org.junit.After;
import org.junit.Test;
import robocode.*;

// The kd-tree search, the targeter's samples and candidates, the wave profile cache.
public class AimModelTest {
    // A (index 1) sits 200 east of us, B (index 2) 300 away at bearing -80 degrees; we face north.
    static final double ESC2 = Math.asin(8 / 14.0), ESC3 = Math.asin(8 / 11.0);
    BulletHitTracker bullets;
    Targeter targeter;
    WaveProfileCache cache;
    final Rig rig = new Rig(2, 1, (in, b) -> {
        bullets = in.inject(new BulletHitTracker(in, b));
        MotionFeatures f = new MotionFeatures(b);
        targeter = in.inject(new Targeter(in, b, f, f));
        cache = in.inject(new WaveProfileCache(b, targeter));
    });

    @After
    public void stop() {
        rig.close();
    }

    // status then scans of A and B, with our velocity v
    void tick(long t, double v) {
        rig.status(t, 0, 400, 200, 0, v, 2);
        rig.scan("a", 100, Math.PI / 2, 200, 0, 0);
        rig.scan("b", 100, Math.toRadians(-80), 300, 0, 0);
    }

    /**
     * Goes through ShotStore.add for A (index 1) at A's position (600, 200), so the fire-source
     * listeners are notified.
     */
    TrackedBullet fire(long time, double power) {
        return (TrackedBullet) ((ShotNode) bullets.waves.add(new ShotRecord(1, time, power),
                new MutablePoint(600, 200))).createWaveObject();
    }

    // A's power-2 bullet fired at time t hits 14 ticks later, delta radians off its bearing to us
    void hit(long t, double delta) {
        // The bullet heads west from A toward us, turned by delta. Its speed at power 2 is 20 - 3
        // * 2 = 14, and 14 ticks * 14 = 196 px.
        double a = -Math.PI / 2 + delta;
        HitByBulletEvent e = new HitByBulletEvent(0, new Bullet(a, 600 + 196 * Math.sin(a),
                200 + 196 * Math.cos(a), 2, "a", "me", true, 1));
        // The hit time is the fire time plus the 14 ticks of flight.
        e.setTime(t + 14);
        rig.events.onHitByBullet(e);
    }

    @Test
    public void kNearestMatchesBruteForce() {
        Random r = new Random(5);
        // Three dimensions with L1 distance, which is what the brute-force loop below sums.
        KdTree tree = new ManhattanKdTree(3);
        double[][] pts = new double[300][];
        for (int i = 0; i < pts.length; i++)
            tree.insert(pts[i] = new double[] {r.nextDouble(), r.nextDouble() * 4, r.nextGaussian()}, i);
        // k of 300 asks for every point and k of 400 for more than are stored, so the result size
        // must clamp to 300.
        for (int k : new int[] {1, 9, 300, 400}) {
            double[] q = {r.nextDouble(), r.nextDouble() * 4, r.nextGaussian()};
            Integer[] order = new Integer[300];
            double[] d = new double[300];
            for (int i = 0; i < 300; i++) {
                order[i] = i;
                for (int j = 0; j < 3; j++) d[i] += Math.abs(pts[i][j] - q[j]);
            }
            Arrays.sort(order, Comparator.comparingDouble(i -> d[i]));
            KnnResult res = tree.kNearest(q, k);
            assertEquals(Math.min(k, 300), res.size());
            for (int i = 0; i < res.size(); i++) {
                assertEquals(order[i], res.items.get(i));
                assertEquals(d[order[i]], res.distances[i], 1e-12);
            }
        }
        // capacity 0 keeps every pair, farthest on top
        BoundedDistanceHeap all = new BoundedDistanceHeap(List.of(), new double[0], 0);
        for (int i = 0; i < 5; i++) all.push(i, i);
        assertEquals(5, all.size());
        assertEquals(4.0, all.peekKey(), 0);
        try {
            // A NaN coordinate must be rejected rather than stored.
            tree.insert(new double[] {0, Double.NaN, 0}, -1);
            fail();
        } catch (IllegalArgumentException expected) { }
    }

    @Test
    public void hitsBecomeSamplesAndWeightedOffsets() throws Exception {
        // we orbit A clockwise (+1) until tick 40, then counter-clockwise at speed 7
        for (long t = 0; t <= 50; t++) {
            tick(t, t < 15 ? 8 : t < 40 ? 4 : -7);
            // Shots fired at ticks 10 and 20 hit 14 ticks later, at 24 and 34.
            if (t == 10 || t == 20) fire(t, 2);
            if (t == 24) hit(10, 0.1);
            if (t == 34) hit(20, -0.2);
        }
        TrackedBullet query = fire(50, 3);
        // each hit sampled A against us and against B, not B's aim
        assertEquals(2, targeter.createTarget(1, 2, query).count);
        // B never fired, so it has no samples as a shooter.
        assertEquals(0, targeter.createTarget(2, 0, query).count);
        Candidate c = targeter.createTarget(1, 0, query);
        assertEquals(2, c.count);
        assertEquals(2, c.pairs.size());
        PairCursor p = c.pairs.iterator();
        // nearest first: the shot taken at speed 8 matches speed 7 best; offsets are rescaled to the
        // power-3 escape angle and flipped with the orbit direction
        assertEquals(-0.1 / ESC2 * ESC3, p.key(), 1e-9);
        double w0 = p.value();
        p.advance();
        assertEquals(0.2 / ESC2 * ESC3, p.key(), 1e-9);
        assertTrue(w0 > p.value());
        // The weights of a candidate's pairs sum to 1.
        assertEquals(1.0, w0 + p.value(), 1e-12);
        // an odd tail is no pair
        DoubleList odd = new DoubleList(3);
        for (int i = 0; i < 3; i++) odd.add(i);
        int n = 0;
        // Values are read two at a time, so three values give one pair and the third is dropped.
        for (PairCursor q = new PairView(odd).iterator(); q.hasNext(); q.advance()) n++;
        assertEquals(1, n);
    }

    @Test
    public void profileCacheRefreshesOnlyOnNewSamples() throws Exception {
        // Tick 23 comes before the first hit, which lands at 10 + 14 = 24.
        for (long t = 0; t <= 23; t++) {
            tick(t, 8);
            if (t == 10) fire(t, 2);
        }
        TrackedBullet origin = (TrackedBullet) bullets.getUnits().iterator().next();
        WaveProfile p = cache.apply(origin);
        assertEquals(2, p.snapshots.size());
        Candidate c = (Candidate) p.snapshots.get(0);
        assertEquals(0, c.target);
        assertEquals(0, c.count);
        // With no new samples, the cached profile and its candidate come back unchanged.
        assertSame(p, cache.apply(origin));
        assertSame(c, p.snapshots.get(0));
        tick(24, 8);
        hit(10, 0.1);
        assertSame(p, cache.apply(origin));
        // After the hit, the profile object is kept but its candidate is rebuilt with one sample.
        Candidate c2 = (Candidate) p.snapshots.get(0);
        assertEquals(1, c2.count);
        assertSame(c2, ((WaveProfile) cache.apply(origin)).snapshots.get(0));
        // releasing the bullet drops its profile; a round reset clears all
        ((ShotNode) bullets.waves.getNodes().iterator().next()).release();
        WaveProfile p2 = cache.apply(origin);
        assertNotSame(p, p2);
        assertSame(p2, cache.apply(origin));
        cache.reset();
        assertNotSame(p2, cache.apply(origin));
    }
}
