package app.targeting;

/**
 * Receives item/distance pairs, as emitted by a {@link KdTree} leaf.
 */
public interface DistanceSink {

    /**
     * Called once per item with its distance from the query point.
     */
    void push(Object item, double distance);
}
