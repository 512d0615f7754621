package app.targeting;

/**
 * Array helpers for neighbour results.
 */
public final class ArrayUtil {

    private ArrayUtil() {
    }

    /** The neighbours' distances, one per neighbour in iterator order, in a new array. */
    public static double[] toArray(final KnnResult result) {
        return result.distances.clone();
    }

    /** Reverses the first {@code n} values in place. */
    public static void reverse(final double[] values, final int n) {
        for (int i = 0, j = n - 1; i < j; i++, j--) {
            final double value = values[i];
            values[i] = values[j];
            values[j] = value;
        }
    }
}
