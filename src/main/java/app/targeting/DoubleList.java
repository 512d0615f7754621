package app.targeting;

import java.util.Arrays;
import java.util.Objects;
import java.util.function.DoubleConsumer;

/**
 * Growable list of primitive doubles; the first {@code size} entries of {@code values} are in use.
 */
public final class DoubleList {

    /**
     * Public fields: writers must keep size no larger than values.length.
     */
    public int size;
    public double[] values;

    public DoubleList(final int capacity) {
        values = new double[capacity];
    }

    public final int size() {
        return size;
    }

    public final double get(final int index) {
        // Checks against size, so spare capacity past it throws instead of reading stale values.
        return values[Objects.checkIndex(index, size)];
    }

    public final void add(final double value) {
        skip(1);
        values[size++] = value;
    }

    /** Reserves room for {@code n} more values; the size is unchanged. */
    public final void skip(final int n) {
        if (size + n > values.length) {
            // Grows to at least double, e.g. length 8 with size 8 and n 1 becomes 16; from length
            // 0 it grows to exactly size + n.
            values = Arrays.copyOf(values, Math.max(size + n, values.length << 1));
        }
    }

    public final void forEach(final DoubleConsumer action) {
        for (int i = 0; i < size; i++) {
            action.accept(values[i]);
        }
    }

    public final DoubleIterator iterator() {
        return new DoubleIterator() {
            private int index;

            @Override
            public boolean hasNext() {
                return index < size;
            }

            @Override
            public double nextDouble() {
                // Uses the checked get, so reading past the end throws.
                return get(index++);
            }
        };
    }
}
