package app.targeting;

/**
 * A collection that knows its size.
 */
public interface SizedCollection {
    /**
     * Number of elements currently held.
     */
    int size();
}
