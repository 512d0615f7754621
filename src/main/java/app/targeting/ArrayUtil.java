package app.targeting;

/**
 * Array helpers for neighbour results.
 */
public final class ArrayUtil {

    private ArrayUtil() {
    }

    /** The neighbours' weights, one per neighbour in iterator order: nearer neighbours weigh more. */
    public static double[] toArray(final KnnResult result) {
        // One weight per distance, in the same order.
        final double[] weights = new double[result.distances.length];
        // Adding 0.01 keeps distance zero finite: it weighs 100, and distance 1 weighs about 0.99.
        for (int i = 0; i < weights.length; i++)
            weights[i] = 1.0 / (0.01 + result.distances[i]);
        return weights;
    }

    /** Reverses the first {@code n} values in place. */
    public static void reverse(final double[] values, final int n) {
        // Same in-place swap as ArrayRanking.finish; n of 0 or 1 does nothing.
        for (int i = 0, j = n - 1; i < j; i++, j--) {
            final double value = values[i];
            values[i] = values[j];
            values[j] = value;
        }
    }
}
