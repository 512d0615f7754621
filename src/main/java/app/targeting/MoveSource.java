package app.targeting;

/**
 * Tells whether this robot's movement is paused.
 */
public interface MoveSource {
    /**
     * Queried without arguments, so the answer must reflect the current tick.
     */
    boolean isPaused();
}
