package app.targeting;

/**
 * Mutable state that is stepped one tick at a time.
 */
public final class SimpleWave implements WaveUpdater {
    private long time;
    private final MutablePoint position = new MutablePoint();
    private double smoothedLateral;
    private double smoothedAdvance;

    /**
     * Constructs an empty state that must be initialized externally.
     */
    public SimpleWave() {
    }

    /**
     * Creates a state copying the provided kinematic state.
     *
     * @param state kinematic to copy
     */
    public SimpleWave(final Kinematic state) {
        this();
        copyFrom(state);
    }

    /**
     * Time stamp of the state.
     *
     * @return time index
     */
    @Override
    public final long getTime() {
        return time;
    }

    /**
     * @return mutable position backing this state
     */
    @Override
    public final Point getPosition() {
        return position;
    }

    /**
     * @return lateral component
     */
    @Override
    public final double getLateral() {
        return smoothedLateral;
    }

    /**
     * @return advance component
     */
    @Override
    public final double getAdvance() {
        return smoothedAdvance;
    }

    /**
     * Applies a snapshot to the mutable state.
     */
    @Override
    public final void setState(final long timestamp, final Point origin, final double lateral, final double advance) {
        time = timestamp;
        position.set(origin);
        smoothedLateral = lateral;
        smoothedAdvance = advance;
    }

    /**
     * Advances the state by a single tick.
     *
     * @param intent input for the tick
     */
    @Override
    public final void update(final Vector3 intent) {
        // Same step as MutableWave but with no shortcut for a state at rest, and it moves via move
        // instead of advance.
        time += 1L;
        // Lateral must be updated first because it uses the advance value from before this tick.
        smoothedLateral = Smoothing.smooth(smoothedLateral, intent.turnRate, smoothedAdvance);
        smoothedAdvance = Smoothing.smoothSymmetric(smoothedAdvance, intent.distance, intent.maxVelocity);
        position.move(smoothedLateral, smoothedAdvance);
    }
}
