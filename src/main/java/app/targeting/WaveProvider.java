package app.targeting;

/**
 * Exposes the current waves.
 */
public interface WaveProvider {
    /**
     * Returns the current set of waves.
     *
     * @return iterable wave collection
     */
    Iterable getWaves();
}
