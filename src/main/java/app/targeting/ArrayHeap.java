package app.targeting;

import java.util.Arrays;

/**
 * Array-backed binary max-heap: the item pushed with the highest score is on top.
 */
public final class ArrayHeap implements Heap {
    private Object[] items = new Object[16];
    private double[] scores = new double[16];
    private int size;

    @Override
    public void push(final Object item, final double score) {
        if (size == items.length) {
            items = Arrays.copyOf(items, size * 2);
            scores = Arrays.copyOf(scores, size * 2);
        }
        int i = size++;
        while (i > 0) {
            final int parent = (i - 1) >> 1;
            if (!(score > scores[parent])) {
                break;
            }
            items[i] = items[parent];
            scores[i] = scores[parent];
            i = parent;
        }
        items[i] = item;
        scores[i] = score;
    }

    @Override
    public double peek() {
        checkNotEmpty();
        return scores[0];
    }

    @Override
    public Object pop() {
        checkNotEmpty();
        return items[0];
    }

    @Override
    public void poll() {
        checkNotEmpty();
        final int last = --size;
        final Object item = items[last];
        final double score = scores[last];
        items[last] = null;
        if (last == 0) {
            return;
        }
        int i = 0;
        while (true) {
            int child = 2 * i + 1;
            if (child >= last) {
                break;
            }
            if (child + 1 < last && scores[child + 1] > scores[child]) {
                child++;
            }
            if (!(scores[child] > score)) {
                break;
            }
            items[i] = items[child];
            scores[i] = scores[child];
            i = child;
        }
        items[i] = item;
        scores[i] = score;
    }

    @Override
    public int size() {
        return size;
    }

    private void checkNotEmpty() {
        if (size == 0) {
            throw new IllegalStateException("empty heap");
        }
    }
}
