package app.targeting;

/**
 * Mutable state that is stepped one tick at a time.
 */
public final class MutableWave implements WaveUpdater {
    /**
     * Tick counter; update adds exactly one per call.
     */
    private long time;
    private final MutablePoint position = new MutablePoint();
    private double smoothedLateral;
    private double smoothedAdvance;

    /**
     * Constructs an empty state that must be initialized externally.
     */
    public MutableWave() {
    }

    /**
     * Creates a state copying the provided kinematic state.
     *
     * @param state kinematic to copy
     */
    public MutableWave(final Kinematic state) {
        // Copying goes through setState, so the position is copied into the owned point, not
        // shared.
        this();
        copyFrom(state);
    }

    /**
     * Time stamp of the state.
     *
     * @return time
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
     * Advances the state by a single tick. Nothing but the time changes when the advance value is
     * zero and the zero input is given.
     *
     * @param intent input for the tick
     */
    @Override
    public final void update(final Vector3 intent) {
        time += 1L;
        // Identity check against ZERO: only the shared constant takes this shortcut, while an
        // equal new Vector3 still runs the full step. At rest the position cannot change, so
        // smoothing is skipped.
        if (smoothedAdvance == 0.0 && intent == Vector3.ZERO) {
            return;
        }
        // The lateral step uses the old advance value, so the new lateral must be computed before
        // the advance is updated.
        smoothedLateral = Smoothing.smooth(smoothedLateral, intent.turnRate, smoothedAdvance);
        smoothedAdvance = Smoothing.smoothSymmetric(smoothedAdvance, intent.distance, intent.maxVelocity);
        // Position moves using the values just computed for this tick.
        position.advance(smoothedLateral, smoothedAdvance);
    }
}
