package app.targeting;

/**
 * Binary max-heap: the item pushed with the highest score is on top. It is a {@link BinaryHeap}
 * over the negated scores.
 */
public final class ArrayHeap implements Heap {
    private final BinaryHeap<Object> heap = new BinaryHeap<>();
    private int size;

    @Override
    public void push(final Object item, final double score) {
        // Negated so the min-heap's top is the highest score, e.g. scores 3 and 7 are stored as -3
        // and -7.
        heap.push(item, -score);
        size++;
    }

    @Override
    public double peek() {
        // Negates back, so callers see the score as pushed.
        return -heap.peekPriority();
    }

    @Override
    public Object pop() {
        // Returns the top item and leaves it in place; poll removes it.
        return heap.peek();
    }

    @Override
    public void poll() {
        // On an empty heap this throws before the count changes, so size never goes below zero.
        heap.pop();
        size--;
    }

    @Override
    public int size() {
        return size;
    }
}
