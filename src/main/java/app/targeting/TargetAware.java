package app.targeting;

/**
 * Receives the position of the current target.
 */
public interface TargetAware {
    /**
     * Sets the position treated as the current target.
     */
    void setTarget(Point target);
}
