package app.targeting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * K-dimensional tree for nearest-neighbour search under a metric supplied by subclasses.
 *
 * <p>Accepts points via {@link #insert(double[], Object)} into flat leaf nodes. A leaf tries to
 * split each time its point count reaches a multiple of {@link #leafCapacity}. Two query modes:
 * <ul>
 *   <li>{@link #kNearest} — returns the k closest entries as a {@link KnnResult}.</li>
 *   <li>{@link #nearestIterator} — returns an iterator yielding entries in ascending distance order.</li>
 * </ul>
 *
 * <p>Concrete subclasses supply the distance metric by implementing {@link #pointDistance} and
 * {@link #boundDistance}.
 */
public abstract class KdTree implements NearestSearchable {

    /** Number of points a leaf holds between split attempts. */
    private final int leafCapacity;

    /** Number of spatial dimensions. */
    protected final int dimensions;

    /** Set to false on construction and never read. */
    private boolean rebuildNeeded;

    /** Root node. */
    private final KdNode root;

    /** All nodes of this tree. Visited by index. */
    final List nodes = new ArrayList<>();

    /** Flat [min, max] bounds of every node, per dimension. */
    private final GrowableDoubleBuffer bounds = new GrowableDoubleBuffer(1024);

    /** Coordinate array reclaimed on split and reused on the next createNode call. */
    private double[] spareBuffer = null;

    /**
     * The root is created first, so it always has index 0. leafCapacity must be set before
     * createNode, because createNode sizes leaf storage from it.
     */
    protected KdTree(final int dimensions) {
        this.dimensions = dimensions;
        this.rebuildNeeded = false;
        this.leafCapacity = 50;
        this.root = createNode();
    }

    /** {@inheritDoc} */
    @Override
    public final int size () {
        // Every insert increments the count of each node on its path, including the root, so this
        // is the number of stored points.
        return root.count;
    }

    /**
     * Inserts a point together with an auxiliary payload into the tree.
     *
     * @param point   coordinate vector; must have exactly {@code dimensions} elements.
     * @param payload auxiliary data stored alongside the point (e.g. the entity).
     */
    public final void insert(final double[] point, final Object payload) {

        // Non-finite coordinates are rejected because they reach the boxes through Math.min and
        // Math.max. A NaN turns a bound into NaN, and an infinite extent makes the split midpoint
        // non-finite.
        for (double d : point) {
            if (Double.isNaN(d)) {
                throw new IllegalArgumentException(Arrays.toString(point) + " contains NaN");
            }
            if (Double.isInfinite(d)) {
                throw new IllegalArgumentException(Arrays.toString(point) + " contains Infinite");
            }
        }

        /* walk to leaf */
        KdNode node = root;
        // Counts and bounds are widened on the way down, so each interior box always covers every
        // point beneath it. The pruning relies on this.
        while (!node.isLeaf()) {
            recordPoint(node, point, 0);
            node = node.goesLeft(point) ? node.left : node.right;
        }

        /* add point */
        recordPoint(node, point, 0);
        // This appends point.length values, so a point must have exactly dimensions elements.
        // Otherwise every later offset of i * dimensions in this leaf is misaligned.
        node.storage.appendFrom(point, 0, point.length);
        node.payloads.add(payload);

        // With leafCapacity 50, a split is tried at 50, 100 and 150 points. A leaf whose points
        // all coincide stays a leaf and is retried at the next multiple.
        if (node.count % leafCapacity == 0) split(node);
    }

    /**
     * Returns a lazy iterator over all points in ascending distance order from {@code query}.
     *
     * @param query   query point.
     */
    public final NearestIterator nearestIterator(final double[] query) {
        // DistanceQueue for nodes to be visited, ordered by distance to query
        final DistanceQueue queue = new DistanceMinHeap();

        // Descend to the nearest leaf. Each sibling passed on the way is pushed onto the queue.
        KdNode node = root;
        while (!node.isLeaf()) {
            node = descend(node, query, queue);
        }

        // Evaluate the closest leaf
        final KdNode leaf = node;
        final ArrayList items = leaf.payloads;
        final double[] flat = leaf.storage.data();
        final int count = items.size();
        final double[] distances = new double[count];
        for (int i = 0; i < count; i++) {
            distances[i] = pointDistanceOf(flat, i, query);
        }

        // DistanceSink for query results
        final ResultCursor results = new ArrayResultCursor(items, distances);

        return new KdTreeIterator(this, queue, results, query);
    }

    /**
     * Returns {@code k} entries closest to {@code query} in ascending distance order.
     *
     * @param query   query point.
     * @param k       desired neighbor count; must be positive.
     */
    public final KnnResult kNearest(final double[] query, final int k) {
        final int limit = Math.min(k, root.count);

        // DistanceSink for query results
        final NearestCollector results;

        // DistanceQueue for nodes to be visited, ordered by distance to query
        final DistanceQueue queue = new DistanceMinHeap();

        // Descend to the nearest leaf. Each sibling passed on the way is pushed onto the queue.
        KdNode node = root;
        while (!node.isLeaf()) {
            node = descend(node, query, queue);
        }

        // Evaluate the closest leaf
        final KdNode leaf = node;
        final ArrayList items = leaf.payloads;
        final double[] flat = leaf.storage.data();
        final int count = items.size();

        // Build the initial result set from at most limit entries.
        final double[] distances = new double[Math.min(count, limit)];
        for (int i = 0; i < distances.length; i ++) {
            distances[i] = pointDistanceOf(flat, i, query);
        }
        // The heap is built over the first distances.length leaf entries and keeps at most limit
        // entries. Its root is the farthest entry kept.
        results = new BoundedDistanceHeap(items, distances, limit);

        // Offer the remaining leaf entries to the bounded heap
        for (int i = limit; i < count; i ++) {
            results.push(items.get(i), pointDistanceOf(flat, i, query));
        }

        // Scan the nodes remaining in the queue. This check cannot be skipped, as a closer point from a more distant leaf
        // might still be waiting in queue when a leaf is completed.
        double threshold = Double.POSITIVE_INFINITY;
        // threshold stays infinite until the collector holds limit entries, so until then every
        // sibling passed is pushed. After that it is the farthest kept distance.
        while (!queue.isEmpty()) {
            // If the result set is full...
            if (results.size() >= limit) {
                // ...we are done if the head of the queue is more distant than the farthest entry found
                threshold = results.peekKey();
                // A bound distance is a lower bound for every point in its subtree. Once it
                // reaches the farthest kept distance, no queued subtree can improve the result.
                if (threshold <= queue.peekKey()) {
                    break;
                }
            }

            // Visit the closest subtree:
            node = (KdNode) nodes.get(queue.peekIndex());
            queue.pop();

            // Descend to a leaf, pushing each sibling only if its bounds are closer than the current threshold.
            while (!node.isLeaf()) {
                if (node.goesLeft(query)) {
                    pushIfCloser(queue, node.rightIndex, query, threshold);
                    node = node.left;
                }
                else {
                    pushIfCloser(queue, node.leftIndex, query, threshold);
                    node = node.right;
                }
            }

            // Evaluate the closest leaf
            emitLeaf(results, node, query);

        }

        // Build the final value-ordered result by draining the collector, which holds entries in max-heap order.
        final KnnResultBuilder result = new KnnResultBuilder(results.size());
        while (!results.isEmpty()) {
            result.add(results.peekItem(), results.peekKey());
            results.pop();
        }
        Collections.reverse(result.results);
        ArrayUtil.reverse(result.distances.data(), result.results.size());

        MathUtil.validate(result.distances.data(), result.results.size());

        return result.build();
    }

    /**
     * Computes the distance between a stored point and the query under the concrete metric.
     */
    protected abstract double pointDistance(double[] points, int offset, double[] query);

    /**
     * Computes the minimum distance between the query point and a node's bounding box.
     */
    protected abstract double boundDistance(double[] bounds, int offset, double[] query);

    /**
     * Creates a new node with an empty bounding box and the next available index.
     *
     * @return the new node
     */
    private KdNode createNode() {
        // Create newborn node and prepare storage for the flat coordinates:
        KdNode node = new KdNode(nodes.size());
        nodes.add(node);
        // The array reclaimed by the last split goes to at most one new node. Clearing spareBuffer
        // keeps two nodes from sharing it.
        node.storage = spareBuffer == null
                     ? new GrowableDoubleBuffer(leafCapacity * dimensions)
                     : new GrowableDoubleBuffer(spareBuffer);
        spareBuffer = null;
        node.payloads = new ArrayList<>(leafCapacity);

        // Initialize the bounding box
        bounds.resize(maxIndexOf(node.index, dimensions - 1) + 1);
        // An empty box is [+inf, -inf] in each dimension, so the first expandBoundsAt sets both
        // ends to that point's coordinate.
        for (int i = boundIndex(node.index), n = 0; n < dimensions; i += 2, n ++) {
            bounds.data()[i] = Double.POSITIVE_INFINITY;
            bounds.data()[i + 1] = Double.NEGATIVE_INFINITY;
        }

        return node;
    }

    /**
     * Updates counts and node bounds (subroutine of insertion)
     *
     * @param node      tree node
     * @param point     array holding the point
     * @param i         offset of the point in the array
     */
    private void recordPoint(final KdNode node, final double[] point, final int i) {
        node.count ++;
        expandBoundsAt(node.index, point, i);
    }

    /**
     * Add a point, payload (and updates counts and node bounds) to a leaf node (subroutine of splits)
     *
     * @param node      tree node
     * @param point     array holding the point
     * @param i         offset of the point in the array
     * @param item      the associated payload (usually an entity)
     */
    private void appendPoint(final KdNode node, final double[] point, final int i, final Object item) {
        recordPoint(node, point, i);
        node.storage.appendFrom(point, i, dimensions);
        node.payloads.add(item);
    }

    /**
     * Splits a leaf at the midpoint of its widest dimension.
     *
     * @param node node to split
     */
    private void split(final KdNode node) {
        final int index = node.index;

        // Choose the splitting dimension with the widest extent.
        int splitDim = 0;
        double range = 0.0;
        for (int i = 0; i < dimensions; i++) {
            double localRange = maxBound(index, i) - minBound(index, i);
            if (localRange > range) {
                range = localRange;
                splitDim = i;
            }
        }

        // Unsplittable leaf: all points coincide
        splitDim = range == 0.0 ? -1 : splitDim;
        if (splitDim == -1) return;

        // Store split details
        node.splitDim = splitDim;
        // Here min < max, so the point at min goes left and the point at max goes right, and
        // neither child is empty. Example: extent [2, 6] gives splitValue 4.
        node.splitValue = (minBound(node.index, node.splitDim) + maxBound(node.index, node.splitDim)) / 2.0;

        // Always create both children of a split node.
        final KdNode left = createNode();
        final KdNode right = createNode();

        // Route all points and payloads to the appropriate child
        for (int n = 0; n < node.count; n ++) {
            final int i = n * dimensions;
            if (node.storage.data()[i + node.splitDim] <= node.splitValue) {
                appendPoint(left, node.storage.data(), i, node.payloads.get(n));
            }
            else {
                appendPoint(right, node.storage.data(), i, node.payloads.get(n));
            }
        }
        node.left = left;
        node.right = right;
        node.leftIndex = left.index;
        node.rightIndex = right.index;

        // The coordinate buffer is no longer needed and will be reused in createNode
        spareBuffer = node.storage.data();
        node.storage = null;
        node.payloads = null;
    }

    /**
     * Given an internal node and a query point, pushes the child the query does not fall into onto the
     * queue, keyed by its bound distance, and returns the child the query falls into.
     */
    final KdNode descend(KdNode node, final double[] query, final DistanceQueue queue) {
        // Push the other sibling
        if (node.goesLeft(query)) {
            pushChild(queue, node.rightIndex, query);
            return node.left;
        }
        else {
            pushChild(queue, node.leftIndex, query);
            return node.right;
        }
    }

    /**
     * Emits all points of a leaf as candidates.
     */
    final void emitLeaf(final DistanceSink candidates, final KdNode leaf, final double[] query) {
        final ArrayList items = leaf.payloads;
        final double[] all = leaf.storage.data();
        for (int j = 0, count = items.size(); j < count; j++) {
            candidates.push(items.get(j), pointDistanceOf(all, j, query));
        }
    }

    /**
     * Pushes a node if its bound distance is below the threshold.
     *
     * @param queue      distance queue to enqueue into
     * @param index      node index
     * @param threshold  upper bound from query
     */
    private void pushIfCloser(final DistanceQueue queue, final int index, final double[] query, final double threshold) {
        final double boundDistance = boundDistanceOf(index, query);

        // The strict test matches the stop test in kNearest. A box exactly at threshold cannot
        // yield a strictly closer point, and only strictly closer points replace a kept entry.
        if (boundDistance < threshold) {
            queue.push(index, boundDistance);
        }
    }

    /**
     * Pushes a sibling of an interior node onto the queue, without distance check.
     *
     * @param queue      distance queue to enqueue into
     * @param index      node index
     */
    private void pushChild(final DistanceQueue queue, final int index, final double[] query) {
        final double distance = boundDistanceOf(index, query);
        queue.push(index, distance);
    }

    /**
     * Calls {@link #boundDistance} for the given node.
     */
    private double boundDistanceOf(final int index, final double[] query) {
        return boundDistance(bounds.data(), boundIndex(index), query);
    }

    /**
     * Calls {@link #pointDistance} for the given entry.
     */
    private double pointDistanceOf(final double[] all, final int i, final double[] query) {
        return pointDistance(all, i * dimensions, query);
    }

    //
    // Context information for pruning
    //

    /** Expand an indexed bounding box to include contents at @from */
    private void expandBoundsAt(final int index, final double[] all, final int from) {
        for (int i = boundIndex(index), n = 0, j = from; n < dimensions; i += 2, n ++, j ++) {
            bounds.data()[i] = Math.min(all[j], bounds.data()[i]);
            bounds.data()[i + 1] = Math.max(all[j], bounds.data()[i + 1]);
        }
    }

    // The flat bounds array stores, for each dimension of nodes[i], a [min, max] interval.
    // These methods find the value or index into the bounds array for nodes[i], dimension d.

    private int boundIndex(int node)	    { return 2 * (node * dimensions); }            // location of starting index for nodes[i]
    /**
     * Each node's layout is min0, max0, min1, max1 and so on. Example: dimensions 3 and node 2
     * give boundIndex 12, with dimension 1's min at 14 and its max at 15.
     */
    private int minIndexOf(int node, int d) { return 2 * (node * dimensions + d); }        // lower bound for nodes[i], dimension d
    private int maxIndexOf(int node, int d) { return 2 * (node * dimensions + d) + 1; }    // upper bound for nodes[i], dimension d

    private double minBound(int node, int d) { return bounds.data()[minIndexOf(node, d)]; }
    private double maxBound(int node, int d) { return bounds.data()[maxIndexOf(node, d)]; }

    /**
     * The Object overloads cast to double[], so any other argument type throws ClassCastException.
     */
    @Override
    public NearestIterator nearestIterator(Object query) {
        return nearestIterator ((double[]) query);
    }

    @Override
    public KnnResult kNearest(Object query, int k) {
        return kNearest ((double[]) query, k);
    }

    @Override
    public void insert(Object point, Object payload) {
        insert ((double[]) point, payload);
    }

}
