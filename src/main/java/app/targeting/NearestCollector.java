package app.targeting;

/**
 * {@link DistanceSink} that retains the closest pairs seen so far, as used by
 * {@link KdTree#kNearest}.
 */
public interface NearestCollector extends DistanceSink {}
