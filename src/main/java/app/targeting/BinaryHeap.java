package app.targeting;

import java.util.Arrays;

/**
 * Array-backed binary min-heap: the item pushed with the lowest priority is on top.
 */
public final class BinaryHeap<T> implements PriorityQueue<T> {
    /**
     * Both arrays keep the same length and indices: slot k holds an item and its priority.
     */
    private Object[] items = new Object[16];
    private double[] priorities = new double[16];
    private int size;

    @Override
    public void push(final T item, final double priority) {
        // Doubling keeps pushes amortised constant, e.g. 16 slots become 32 on the 17th push.
        if (size == items.length) {
            items = Arrays.copyOf(items, size * 2);
            priorities = Arrays.copyOf(priorities, size * 2);
        }
        // Sift up: move larger parents down until the slot for the new item is found.
        int i = size++;
        while (i > 0) {
            // Parent of slot i, e.g. slots 5 and 6 both have parent 2.
            final int parent = (i - 1) >> 1;
            // Written as a negated comparison, so a NaN priority stops climbing and stays where it
            // lands.
            if (!(priority < priorities[parent])) {
                break;
            }
            items[i] = items[parent];
            priorities[i] = priorities[parent];
            i = parent;
        }
        items[i] = item;
        priorities[i] = priority;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T peek() {
        if (size == 0) {
            throw new IllegalStateException("peek on an empty heap");
        }
        return (T) items[0];
    }

    /**
     * @return the priority of the top item
     */
    public double peekPriority() {
        peek();
        return priorities[0];
    }

    @Override
    public void pop() {
        if (size == 0) {
            throw new IllegalStateException("pop on an empty heap");
        }
        // The last item is kept aside and refilled from the root down, filling the hole left by
        // the top.
        final int last = --size;
        final Object item = items[last];
        final double priority = priorities[last];
        // Clears the freed slot so the heap keeps no reference to the moved item.
        items[last] = null;
        // With only one item left the heap is now empty, so there is nothing to sift.
        if (last == 0) {
            return;
        }
        // Sift down the former last item from the root.
        int i = 0;
        while (true) {
            // Children of slot i are 2i+1 and 2i+2, e.g. slot 2 has 5 and 6.
            int child = 2 * i + 1;
            if (child >= last) {
                break;
            }
            // Picks the smaller child, so the parent stays no larger than either child.
            if (child + 1 < last && priorities[child + 1] < priorities[child]) {
                child++;
            }
            // Ties stop the sift, so equal priorities are not moved further down.
            if (!(priorities[child] < priority)) {
                break;
            }
            items[i] = items[child];
            priorities[i] = priorities[child];
            i = child;
        }
        items[i] = item;
        priorities[i] = priority;
    }

    @Override
    public boolean isEmpty() {
        return size == 0;
    }
}
