package app.targeting;

/**
 * Per-enemy gun state, pooled by a {@link LazyPool}.
 */
public final class GunState implements Poolable {
    final int index;
    public long targetTime;
    public double targetPower;
    public long fireTime;
    public double firePower;
    WaveFactory wave;

    GunState(final int index) {
        this.index = index;
    }

    /**
     * Restores the default values.
     */
    @Override
    public final void clear() {
        targetTime = -1L;
        // Cleared state assumes power 3 and time -1 for both target and last shot.
        targetPower = 3.0;
        fireTime = -1L;
        firePower = 3.0;
    }
}
