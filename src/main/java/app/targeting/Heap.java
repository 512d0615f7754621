package app.targeting;

/**
 * Scored items with the highest score on top.
 */
public interface Heap {
    void push(Object item, double score);

    /**
     * @return the score of the top item
     */
    double peek();

    /**
     * @return the top item, without removing it
     */
    Object pop();

    /**
     * Removes the top item.
     */
    void poll();

    /**
     * The number of items pushed and not yet removed.
     */
    int size();

    default boolean isEmpty() {
        return size() == 0;
    }
}
