package app.targeting;

/**
 * Cursor over stored points in ascending distance; {@link #next()} steps to the following one.
 */
public interface NearestIterator {

    /**
     * Check before each current(); the cursor starts on the nearest point.
     */
    boolean hasNext();

    /** Payload of the current point; valid while {@link #hasNext()} is true. */
    Object current();

    /** Distance of the current point from the query. */
    double currentDistance();

    /** Moves to the next point. */
    void next();
}
