package app.targeting;

/**
 * Queue of items ordered by priority; the item with the lowest priority is on top.
 */
public interface PriorityQueue<T> {
    void push(T item, double priority);

    /**
     * @return the top item, without removing it
     */
    T peek();

    /**
     * Removes the top item.
     */
    void pop();

    /**
     * Check before peek() or pop(); this interface sets no rule for an empty queue.
     */
    boolean isEmpty();
}
