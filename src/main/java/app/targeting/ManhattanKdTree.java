package app.targeting;

/**
 * KdTree instantiated with L1 distance.
 */
public final class ManhattanKdTree extends KdTree {

    public ManhattanKdTree(int dimensions) {
        super(dimensions);
    }

    /** {@inheritDoc} Computes the sum of absolute differences in each dimension. */
    @Override
    protected final double pointDistance(double[] points, int offset, double[] query) {
        double sum = 0;
        for (int i = 0; i < dimensions; i++) {
            // Example: point (1, 2) and query (4, 0) give 3 + 2 = 5.
            sum += Math.abs(points[offset + i] - query[i]);
        }
        return sum;
    }

    /** {@inheritDoc} L1 distance from query to the nearest point of the bounding box. */
    @Override
    protected final double boundDistance(double[] bounds, int offset, double[] query) {

        double sum = 0;
        for (int i = 0;  i < dimensions; i ++) {
            // A coordinate inside [min, max] adds nothing. Example: bounds [0, 2] and query 5 add
            // 3. offset steps by 2 over the interleaved pairs.
            if (query[i] < bounds[offset]) {
                sum += Math.abs(bounds[offset] - query[i]);
            }
            else if (query[i] > bounds[offset + 1]) {
                sum += Math.abs(query[i] - bounds[offset + 1]);
            }
            offset += 2;
        }
        return sum;
    }

    //
    // Re-declarations of the NearestSearchable methods
    //

    @Override
    public final KnnResult kNearest(Object query, int k) {
        return super.kNearest((double[]) query, k);
    }

    @Override
    public final NearestIterator nearestIterator(Object query) {
        return super.nearestIterator ((double[]) query);
    }

    @Override
    public final void insert(Object point, Object payload) {
        super.insert ((double[]) point, payload);
    }
}
