package app.targeting;

/**
 * Listener receiving wave updates.
 */
public interface EnergyChangeListener extends Listener {
    /**
     * Called with a wave for the given index.
     *
     * @param index enemy index
     * @param wave wave
     */
    void onWaveUpdate(int index, Wave wave);
}
