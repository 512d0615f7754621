package app.targeting;

import java.util.Arrays;

/**
 * Growable array of doubles; {@link #data()} exposes the live backing array.
 */
public final class GrowableDoubleBuffer {

    private double[] data;
    private int size;

    public GrowableDoubleBuffer(final int capacity) {
        data = new double[capacity];
    }

    /**
     * Reuses {@code reuse} as backing storage. The buffer starts empty and overwrites it.
     */
    public GrowableDoubleBuffer(final double[] reuse) {
        // No copy is made: the caller's array is the storage until it grows, and its old contents
        // count as unused.
        data = reuse;
    }

    /** The backing array; it is replaced when the buffer grows, so do not keep it across appends. */
    public final double[] data() {
        return data;
    }

    public final int size() {
        return size;
    }

    /** Sets the size to {@code n}, growing the array if needed; existing values are kept. */
    public final void resize(final int n) {
        // Growing past the old size exposes the slots in between as they are: zeros in a newly
        // grown array, old values in a reused one.
        reserve(n);
        size = n;
    }

    public final void append(final double value) {
        reserve(size + 1);
        data[size++] = value;
    }

    /** Appends {@code length} values of {@code source} starting at {@code offset}. */
    public final void appendFrom(final double[] source, final int offset, final int length) {
        reserve(size + length);
        System.arraycopy(source, offset, data, size, length);
        size += length;
    }

    private void reserve(final int capacity) {
        if (capacity > data.length) {
            // Growth at least doubles the array, so appends cost amortised O(1). Math.max also
            // covers a 0-length array, where doubling gives 0.
            data = Arrays.copyOf(data, Math.max(capacity, data.length << 1));
        }
    }
}
