package app.targeting;

import java.util.ArrayList;

/**
 * A node of a {@link KdTree}: a leaf holding points, or an interior node with two children.
 */
final class KdNode {

  final int index;                              // Index in the nodes list
  /**
   * This counts every point inserted through the node, so interior nodes keep counting after a
   * split.
   */
  int count;                                    // Number of points in this subtree

  int splitDim;                                 // Splitting dimension
  double splitValue;                            // Split position
  int leftIndex;                                // Left child index
  int rightIndex;                               // Right child index
  KdNode left;                                  // Left child
  KdNode right;                                 // Right child

  // Leaf storage; both are set to null once the node is split.
  GrowableDoubleBuffer storage;                 // Flat coordinates, dimensions values per point
  ArrayList payloads;	               // Auxiliary data associated with each point

  KdNode(final int index) {
    this.index = index;
    this.count = 0;
  }

  final boolean isLeaf() {
    return storage != null;
  }

  /**
   * Ties go left. This must match the <= used when a split routes points.
   */
  final boolean goesLeft(final double[] point) {
    return point[splitDim] <= splitValue;
  }
}
