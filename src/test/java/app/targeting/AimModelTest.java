package app.targeting;

import static org.junit.Assert.*;

import java.util.*;
import org.junit.Before;
import org.junit.Test;
import robocode.*;

// J5: kd-tree search, the targeter's samples and candidates, the wave profile cache.
public class AimModelTest {
    // A (index 1) sits 200 east of us, B (index 2) 300 away at bearing -80 degrees; we face north.
    static final double ESC2 = Math.asin(8 / 14.0), ESC3 = Math.asin(8 / 11.0);
    double[] me = new double[2]; // time, velocity
    BasicEventListener events;
    BulletHitTracker bullets;
    Targeter targeter;
    WaveProfileCache cache;

    @Before
    public void wire() {
        RobotProperties props = new RobotProperties() {
            public String getName() { return "me"; } public int getOthers() { return 2; }
            public double getBattleFieldWidth() { return 800; } public double getBattleFieldHeight() { return 600; }
            public int getNumRounds() { return 1; } public double getGunCoolingRate() { return 0.1; }
            public long getTime() { return (long) me[0]; } public double getEnergy() { return 100; }
            public double getX() { return 400; } public double getY() { return 200; }
            public double getVelocity() { return me[1]; }
            public double getBodyHeading() { return 0; } public double getRadarHeading() { return 0; }
        };
        Injector injector = new DefaultInjector(new InjectorModule());
        events = new BasicEventListener(injector.load(new ListenerHolder()));
        RobotFactory robot = new RobotFactory() {
            protected Robot createBattleRobot(Injector in, BattleState b) {
                bullets = in.inject(new BulletHitTracker(in, b));
                MotionFeatures f = new MotionFeatures(b);
                targeter = in.inject(new Targeter(in, b, f, f));
                cache = in.inject(new WaveProfileCache(b, targeter));
                return null;
            }
            @Override
            void initRobot() {} // built below, as the first status would
        };
        robot.createRobot(injector, props);
        events.robot = robot;
    }

    // status then scans of A and B, with our velocity v
    void tick(long t, double v) throws Exception {
        me[0] = t;
        me[1] = v;
        Class<?>[] types = new Class<?>[17];
        Arrays.fill(types, double.class);
        Arrays.fill(types, 12, 16, int.class);
        types[16] = long.class;
        java.lang.reflect.Constructor<RobotStatus> c = RobotStatus.class.getDeclaredConstructor(types);
        c.setAccessible(true);
        events.onStatus(new StatusEvent(c.newInstance(100.0, 400.0, 200.0, 0.0, 0.0, 0.0, v, 0.0, 0.0, 0.0, 0.0,
                0.0, 2, 0, 0, 1, t)));
        if (t == 0) events.onCustomEvent(new CustomEvent(new RoundStartEvent()));
        scan("a", Math.PI / 2, 200, t);
        scan("b", Math.toRadians(-80), 300, t);
    }

    void scan(String name, double bearing, double distance, long t) {
        ScannedRobotEvent e = new ScannedRobotEvent(name, 100, bearing, distance, 0, 0);
        e.setTime(t);
        events.onScannedRobot(e);
    }

    TrackedBullet fire(long time, double power) {
        return (TrackedBullet) ((ShotNode) bullets.waves.add(new ShotRecord(1, time, power),
                new MutablePoint(600, 200))).createWaveObject();
    }

    // A's power-2 bullet fired at time t hits 14 ticks later, delta radians off its bearing to us
    void hit(long t, double delta) {
        double a = -Math.PI / 2 + delta;
        HitByBulletEvent e = new HitByBulletEvent(0, new Bullet(a, 600 + 196 * Math.sin(a),
                200 + 196 * Math.cos(a), 2, "a", "me", true, 1));
        e.setTime(t + 14);
        events.onHitByBullet(e);
    }

    @Test
    public void kNearestMatchesBruteForce() {
        Random r = new Random(5);
        KdTree tree = new ManhattanKdTree(3);
        double[][] pts = new double[300][];
        for (int i = 0; i < pts.length; i++)
            tree.insert(pts[i] = new double[] {r.nextDouble(), r.nextDouble() * 4, r.nextGaussian()}, i);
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
        try {
            tree.insert(new double[] {0, Double.NaN, 0}, -1);
            fail();
        } catch (IllegalArgumentException expected) { }
    }

    @Test
    public void hitsBecomeSamplesAndWeightedOffsets() throws Exception {
        // we orbit A clockwise (+1) until tick 40, then counter-clockwise at speed 7
        for (long t = 0; t <= 50; t++) {
            tick(t, t < 15 ? 8 : t < 40 ? 4 : -7);
            if (t == 10 || t == 20) fire(t, 2);
            if (t == 24) hit(10, 0.1);
            if (t == 34) hit(20, -0.2);
        }
        TrackedBullet query = fire(50, 3);
        // each hit sampled A against us and against B, not B's aim
        assertEquals(2, targeter.createTarget(1, 2, query).count);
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
        assertEquals(1.0, w0 + p.value(), 1e-12);
    }

    @Test
    public void profileCacheRefreshesOnlyOnNewSamples() throws Exception {
        for (long t = 0; t <= 23; t++) {
            tick(t, 8);
            if (t == 10) fire(t, 2);
        }
        TrackedBullet origin = (TrackedBullet) bullets.getUnits().iterator().next();
        WaveProfile p = cache.apply(origin);
        assertEquals(2, p.snapshots.size());
        Candidate c = (Candidate) p.snapshots.get(0);
        assertEquals(0, c.wave);
        assertEquals(0, c.count);
        assertSame(p, cache.apply(origin));
        assertSame(c, p.snapshots.get(0));
        tick(24, 8);
        hit(10, 0.1);
        assertSame(p, cache.apply(origin));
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
