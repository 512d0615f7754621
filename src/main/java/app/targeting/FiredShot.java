package app.targeting;

/**
 * A shot with its shooter index, time and power.
 */
public interface FiredShot extends TimeKeyed, Indexed {
    /**
     * Index of the shooter.
     *
     * @return slot index
     */
    @Override
    int getIndex();

    /**
     * The game time of the shot.
     *
     * @return fire time
     */
    @Override
    long getTime();

    /**
     * Bullet power.
     *
     * @return firepower
     */
    double getPower();

    /**
     * Same as {@link #getTime()}.
     *
     * @return fire time
     */
    default long getFireTime() {
        return getTime();
    }
}
