package app.targeting;

/**
 * Implementations create a wave object per fired bullet.
 */
public interface WaveFactory extends WaveSource {
    Object createWaveObject();
}
