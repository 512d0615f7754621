package app.targeting;

import java.util.Arrays;

/**
 * Debug text of the first entries of an array.
 */
final class ArrayFormat {

    private ArrayFormat() {
    }

    /**
     * Pads with zeros past the array's end when size exceeds its length; a negative size throws.
     */
    static String format(final int[] values, final int size) {
        return Arrays.toString(Arrays.copyOf(values, size));
    }

    /**
     * Same as the int version, but padding is null.
     */
    static String format(final Object[] values, final int size) {
        return Arrays.toString(Arrays.copyOf(values, size));
    }
}
