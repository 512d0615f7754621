package app.targeting;

import java.util.List;

/**
 * {@link TimedQueue} backed by a {@link BoundedDeque}.
 */
public final class TimedBuffer implements TimedQueue {
    public final Deque buffer;
    public List items;
    public List view;

    /**
     * Creates {@code TimedBuffer}.
     *
     * @param maxCapacity capacity passed to the backing deque
     */
    public TimedBuffer(final int maxCapacity) {
        buffer = new BoundedDeque(maxCapacity);
        items = buffer;
    }

    /**
     * @return current number of buffered elements
     */
    @Override
    public final int size() {
        return buffer.size();
    }

    /**
     * Appends an element to the buffer.
     *
     * @param item item to add
     */
    @Override
    public final void add(final TimeKeyed item) {
        // Lookups assume items are added in increasing time order.
        buffer.offer(item);
    }

    /**
     * Finds the element via {@link TimedQueue#floor(List, long)}.
     */
    @Override
    public final TimeKeyed lookup(final long time) {
        // Fails on an empty buffer, because floor reads an element.
        return TimedQueue.floor(buffer, time);
    }

    /**
     * Clears all buffered elements.
     */
    @Override
    public final void clear() {
        buffer.clear();
    }
}
