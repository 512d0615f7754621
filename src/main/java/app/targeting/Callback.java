package app.targeting;

/**
 * Told about each entry a {@link BulletStore} releases.
 */
public interface Callback {
    /**
     * Called once per entry, when the store drops it.
     *
     * @param pooled the released store entry (a {@link WaveFactory})
     */
    void onRelease(Object pooled);
}
