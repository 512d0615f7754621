package app.targeting;

import java.util.List;

/**
 * The k nearest payloads of a query with their distances, nearest first.
 */
public final class KnnResult {

    final List items;
    /**
     * Parallel to items: distances[i] belongs to items.get(i), nearest first.
     */
    final double[] distances;

    KnnResult(final List items, final double[] distances) {
        this.items = items;
        this.distances = distances;
    }

    public final int size() {
        return items.size();
    }

    public final NeighborIterator iterator() {
        return new NeighborIterator(this);
    }
}
