package app.targeting;

import java.util.List;

/**
 * Min-heap of item/distance pairs, closest first: a {@link BinaryHeap} keyed by distance.
 */
public final class ArrayResultCursor implements ResultCursor {

    /**
     * Keyed by distance, so the smallest distance comes out first.
     */
    private final BinaryHeap<Object> heap = new BinaryHeap<>();

    /**
     * Starts with the given pairs; the caller's list and array stay as they are.
     */
    public ArrayResultCursor(final List values, final double[] distances) {
        // distances needs at least values.size() entries, one per value.
        for (int i = 0; i < values.size(); i++) {
            heap.push(values.get(i), distances[i]);
        }
    }

    @Override
    public final boolean isEmpty() {
        return heap.isEmpty();
    }

    @Override
    public final void push(final Object item, final double distance) {
        heap.push(item, distance);
    }

    @Override
    public final Object peekItem() {
        return heap.peek();
    }

    @Override
    public final double peekKey() {
        return heap.peekPriority();
    }

    @Override
    public final void pop() {
        heap.pop();
    }
}
