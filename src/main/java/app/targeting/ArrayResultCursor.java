package app.targeting;

import java.util.Arrays;
import java.util.List;

/**
 * Array-backed min-heap of item/distance pairs, closest first.
 */
public final class ArrayResultCursor implements ResultCursor {

    private Object[] items;
    private double[] keys;
    private int size;

    /**
     * Starts with the given pairs; both are copied, so the caller's list and array stay as they are.
     */
    public ArrayResultCursor(final List values, final double[] distances) {
        size = values.size();
        items = Arrays.copyOf(values.toArray(), Math.max(size, 8));
        keys = Arrays.copyOf(distances, Math.max(size, 8));
        for (int i = (size >> 1) - 1; i >= 0; i--) {
            siftDown(i);
        }
    }

    @Override
    public final boolean isEmpty() {
        return size == 0;
    }

    @Override
    public final void push(final Object item, final double distance) {
        if (size == keys.length) {
            items = Arrays.copyOf(items, size << 1);
            keys = Arrays.copyOf(keys, size << 1);
        }
        items[size] = item;
        keys[size] = distance;
        for (int i = size++, parent; i > 0 && keys[i] < keys[parent = i - 1 >> 1]; i = parent) {
            swap(i, parent);
        }
    }

    @Override
    public final Object peekItem() {
        return items[0];
    }

    @Override
    public final double peekKey() {
        return keys[0];
    }

    @Override
    public final void pop() {
        swap(0, --size);
        items[size] = null;
        siftDown(0);
    }

    private void siftDown(int i) {
        for (int least, left; (left = (i << 1) + 1) < size; i = least) {
            least = keys[left] < keys[i] ? left : i;
            if (left + 1 < size && keys[left + 1] < keys[least]) {
                least = left + 1;
            }
            if (least == i) {
                break;
            }
            swap(i, least);
        }
    }

    private void swap(final int i, final int j) {
        final Object item = items[i];
        items[i] = items[j];
        items[j] = item;
        final double key = keys[i];
        keys[i] = keys[j];
        keys[j] = key;
    }
}
