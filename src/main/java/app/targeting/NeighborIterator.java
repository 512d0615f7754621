package app.targeting;

/**
 * Walks a {@link KnnResult}: {@link #next()} returns the current payload without moving,
 * {@link #advance()} steps to the next neighbour.
 */
public final class NeighborIterator {

    private final KnnResult result;
    private int index;

    /**
     * Starts at index 0, the nearest neighbour.
     */
    NeighborIterator(final KnnResult result) {
        this.result = result;
    }

    public final boolean hasNext() {
        return index < result.size();
    }

    /**
     * Has no bounds check of its own, so call it only while hasNext() is true.
     */
    public final Object next() {
        return result.items.get(index);
    }

    public final void advance() {
        index++;
    }
}
