package app.targeting;

/**
 * Listener invoked with a shot and its origin point.
 */
public interface FireSourceListener extends Listener {
    /**
     * Called with a shot and its origin.
     *
     * @param wave the shot
     * @param source origin point
     */
    void onFireSource(FiredShot wave, Point source);
}
