package app.targeting;

/**
 * A set of robot indices.
 */
public interface RobotSet {
    /**
     * Yields robot indices, where 0 is this robot.
     */
    IntIterator intIterator();
}
