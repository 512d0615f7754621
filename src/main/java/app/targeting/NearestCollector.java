package app.targeting;

/**
 * {@link DistanceSink} that retains the closest pairs seen so far, as used by
 * {@link KdTree#kNearest}.
 */
public interface NearestCollector extends DistanceSink {

    int size();

    default boolean isEmpty() {
        return size() == 0;
    }

    /** Item of the farthest pair kept. */
    Object peekItem();

    /** Distance of the farthest pair kept. */
    double peekKey();

    /** Removes the farthest pair kept. */
    void pop();
}
