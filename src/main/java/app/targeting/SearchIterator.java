/*
 * Best-first search over SearchStates kept in a binary heap by priority. Each nextNode call pops
 * nodes, pushing the children of non-goal nodes, until it pops a goal, which it returns.
 */
package app.targeting;

public final class SearchIterator implements NodeIterator {
    private final PriorityQueue<SearchState> queue;

    public SearchIterator(SearchState root) {
        queue = new BinaryHeap<>();
        queue.push(root, 0.0);
    }

    @Override
    public boolean hasNext() {
        return !queue.isEmpty();
    }

    @Override
    public SearchState nextNode() {
        while (!queue.isEmpty()) {
            var node = (SearchState) queue.peek();
            queue.pop();
            if (node.isGoal()) {
                return node;
            } else {
                for (var child : node.getChildren()) {
                    queue.push(child, child.getPriority());
                }
            }
        }

        // Reached when the heap empties without a goal, which can happen even after hasNext
        // returned true.
        throw new IllegalStateException(NodeIterator.class.getSimpleName() + ".next returns null");
    }

    @Override
    public SearchState next() {
        return nextNode();
    }
}
