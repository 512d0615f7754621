package app.targeting;

/**
 * {@link Kinematic} whose state can be set.
 */
public interface WaveSink extends Kinematic {
    /**
     * Sets the state.
     *
     * @param recordTime timestamp
     * @param waveOrigin position
     * @param angle lateral component
     * @param advance advance component
     */
    void setState(long recordTime, Point waveOrigin, double angle, double advance);

    /**
     * Copies all state from another kinematic instance.
     *
     * @param kinematic source kinematic
     */
    default void copyFrom(final Kinematic kinematic) {
        // Reads all four values from the source and applies them in a single setState call.
        setState(kinematic.getTime(), kinematic.getPosition(), kinematic.getLateral(), kinematic.getAdvance());
    }
}
