package app.targeting;

/**
 * {@link NearestIterator} over a {@link KdTree}. Holds the three drain sources (queue,
 * results, query) and visits queued subtrees only while they may hold a closer entry.
 */
final class KdTreeIterator implements NearestIterator {

    private KdTree tree;
    private DistanceQueue queue;
    private double[] query;
    private ResultCursor results;

    KdTreeIterator(KdTree tree, DistanceQueue queue, ResultCursor results, double[] query) {
        this.tree = tree;
        this.queue = queue;
        this.results = results;
        this.query = query;
        // Advancing here makes hasNext and current valid before the first call to next.
        advance();
    }

    /** Drains the queue until the head of the result set is no farther than the nearest queued subtree. */
    private void advance() {
        while (!queue.isEmpty()) {
            // No need to keep probing if the result set is not empty and its head is no farther than the queue head.
            boolean done = !results.isEmpty();
            // A bound distance is a lower bound for its subtree. When the results head is at or
            // below the queue head, no queued subtree can hold a closer entry.
            if (done && results.peekKey() <= queue.peekKey()) {
                break;
            }

            // Visit the closest subtree
            KdNode node = (KdNode) tree.nodes.get(queue.peekIndex());
            queue.pop();

            // Grow the frontier to the closest leaf
            while (!node.isLeaf()) {
                node = tree.descend(node, query, queue);
            }

            // Emit all entries from the new leaf as candidates
            tree.emitLeaf(results, node, query);
        }
    }

    /** {@inheritDoc} */
    @Override
    public final boolean hasNext() {
        return !results.isEmpty();
    }

    /** {@inheritDoc} */
    @Override
    public final Object current() {
        return results.peekItem();
    }

    /** {@inheritDoc} */
    @Override
    public final double currentDistance() {
        return results.peekKey();
    }

    /** {@inheritDoc} */
    @Override
    public final void next() {
        // Popping before advancing lets queued subtrees refill results before the next head is
        // exposed.
        results.pop();
        advance();
    }
}
