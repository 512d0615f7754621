package app.targeting;

/**
 * A fixed sequence of key/value pairs of doubles.
 */
public interface PairCollection {

    int size();

    PairCursor iterator();

    /**
     * Derived from size(), so implementers need only size and iterator.
     */
    default boolean isEmpty() {
        return size() == 0;
    }
}
