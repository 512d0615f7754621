package app.targeting;

/**
 * Mutable state sink that accepts a {@link Vector3} per tick.
 */
public interface WaveUpdater extends WaveSink {
    /**
     * Applies a {@link Vector3} to advance the state.
     *
     * @param arg input for the tick
     */
    void update(Vector3 arg);
}
