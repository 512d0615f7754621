package app.targeting;

import java.util.Arrays;

import robocode.BulletHitEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.Rules;
import robocode.ScannedRobotEvent;

/**
 * Follows each enemy's energy from scan to scan, takes out the changes our own events explain (our
 * bullets' damage, the bonus its bullets earn on us, ram damage), and hands what is left to the
 * {@link EnergyChangeListener EnergyChangeListeners} as a {@link Wave}.
 */
public final class EnergyDropDetector extends EventSubscription implements BattleEventAdapter, Resettable {
    /**
     * Residuals this small are rounding, not events: Robocode's smallest shot is above it.
     */
    private static final double NOISE = 0.005;

    /**
     * Per robot index: tick of the last scan (-1 = none this round), energy then, and the change
     * known events have made since (negative = loss).
     */
    private long[] scanTimes = new long[0];
    /**
     * Parallel to scanTimes; energies is read only while that robot's scan time is not -1.
     */
    private double[] energies = new double[0];
    private double[] explained = new double[0];

    public EnergyDropDetector() {
        super(EnergyChangeListener.class);
    }

    /**
     * Our bullet damaged robot {@code i}.
     */
    @Override
    public final void onBulletHit(final int i, final BulletHitEvent e) {
        explain(i, -Rules.getBulletDamage(e.getBullet().getPower()));
    }

    /**
     * A bullet of robot {@code i} hit us, which gives it the hit bonus.
     */
    @Override
    public final void onHitByBullet(final int i, final HitByBulletEvent e) {
        explain(i, Rules.getBulletHitBonus(e.getPower()));
    }

    /**
     * A collision with us costs robot {@code i} the ram damage.
     */
    @Override
    public final void onHitRobot(final int i, final HitRobotEvent e) {
        explain(i, -Rules.ROBOT_HIT_DAMAGE);
    }

    @Override
    public final void onRobotDeath(final int i) {
        slot(i);
        // The next scan of this index starts a fresh baseline instead of comparing with the
        // pre-death energy.
        scanTimes[i] = -1L;
    }

    /**
     * Compares the scanned energy with the last scan. A change made during the turn before a scan
     * shows in that scan, so scans at s0 and s give the fire-tick window [s0, s - 1].
     */
    @Override
    public final void onScannedRobot(final int i, final ScannedRobotEvent e) {
        slot(i);
        final long time = e.getTime();
        final double energy = e.getEnergy();
        final long last = scanTimes[i];
        // Needs an earlier scan this round at an earlier tick; a second scan in the same tick only
        // resets the baseline.
        if (last >= 0L && time > last) {
            // E.g. 100 then 95 with our power-1 bullet explaining -4 leaves -1, a drop no known
            // event explains.
            final double offset = energy - energies[i] - explained[i];
            if (Math.abs(offset) > NOISE) {
                publish(new EnergyChange(i, offset, last, time - 1L, energy));
            }
        }
        // Every scan becomes the new baseline, whether it published or not.
        scanTimes[i] = time;
        energies[i] = energy;
        // Explained changes count only between two scans, so this resets them.
        explained[i] = 0.0;
    }

    /**
     * Forgets every scan, so the first scan of a round only sets the baseline.
     */
    @Override
    public final void reset() {
        // Energies stay as they were; with scan times at -1 they are not compared again.
        Arrays.fill(scanTimes, -1L);
        Arrays.fill(explained, 0.0);
    }

    private void explain(final int i, final double change) {
        slot(i);
        explained[i] += change;
    }

    private void publish(final Wave wave) {
        for (final EnergyChangeListener l : (Iterable<EnergyChangeListener>) getListeners()) {
            // Each listener is isolated: one that throws is logged and the rest still get the
            // wave.
            try {
                l.onWaveUpdate(wave.getIndex(), wave);
            } catch (final Throwable error) {
                Log.logger.error(error);
            }
        }
    }

    /**
     * Grows the arrays to hold index {@code i}.
     */
    private void slot(final int i) {
        final int size = scanTimes.length;
        // Arrays only grow, to exactly i + 1, and the three stay the same length.
        if (i >= size) {
            scanTimes = Arrays.copyOf(scanTimes, i + 1);
            energies = Arrays.copyOf(energies, i + 1);
            explained = Arrays.copyOf(explained, i + 1);
            // New slots start with no scan; the zero energies and explanations are never compared
            // before a first scan.
            Arrays.fill(scanTimes, size, i + 1, -1L);
        }
    }
}
