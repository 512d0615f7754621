package app.targeting;

/**
 * Implementations create a wave object per fired bullet.
 */
public interface WaveFactory extends WaveSource {
    Object createWaveObject();

    /**
     * Removes this entry from its store and tells the store's callback; later calls do nothing.
     */
    void release();
}
