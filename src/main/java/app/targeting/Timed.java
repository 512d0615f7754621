package app.targeting;

/**
 * Something stamped with a game time.
 */
public interface Timed {
    /**
     * The game tick this value belongs to.
     */
    long getTime();
}
