package app.targeting;

import java.util.Arrays;

/**
 * Array-backed min-heap of node indices keyed by bounding-box distance, lowest key first.
 */
public final class DistanceMinHeap implements DistanceQueue {

  private int[] indices;
  private double[] keys;
  private int size;

  public DistanceMinHeap() {
    final int capacity = 32;
    indices = new int[capacity];
    keys = new double[capacity];
    size = 0;
    heapify();
  }

  /** Returns the number of pairs currently in the queue. */
  @Override
  public final int size() {
    return size;
  }

  /**
   * Adds an item/key pair to the queue.
   *
   * @param index  node index
   * @param key    distance to point
   */
  @Override
  public final void push(int index, double key) {
    // Doubling from 32 never yields zero length, so growth always adds room.
    if (size == indices.length) {
      indices = Arrays.copyOf(indices, indices.length << 1);
      keys = Arrays.copyOf(keys, keys.length << 1);
    }

    indices[size] = index;
    keys[size] = key;
    size++;

    // The new pair moves up only while its key is strictly smaller than its parent's, so the root
    // always holds the smallest key.
    for (int i = size - 1, parent; (parent = i - 1 >> 1) >= 0 && less(i, parent); i = parent) {
      swap(i, parent);
    }
  }

  /** Returns the node at the head of the queue, closest among remaining. */
  @Override
  public final int peekIndex() {
    // This is meaningful only when size > 0. KdTree checks isEmpty before calling it.
    return indices[0];
  }

  /** Returns the distance of the head of the queue, closest among remaining. */
  @Override
  public final double peekKey() {
    return keys[0];
  }

  /** Removes the head of the queue. */
  @Override
  public final void pop() {
    // The removed pair is swapped to the end and left there. siftDown then restores order among
    // the remaining size pairs.
    swap(0, --size);
    siftDown(0);
  }

  private void heapify() {
    for (int i = size - 1 - 1 >> 1; i >= 0; i--) {
      siftDown(i);
    }
  }

  private void siftDown(int i) {
    for (int least, left; (left = (i + 1 << 1) - 1) < size; i = least) {
      least = i;
      if (less(left, least)) {
        least = left;
      }
      int right = left + 1;
      if (right < size && less(right, least)) {
        least = right;
      }
      if (least == i) {
        break;
      }

      swap(i, least);
    }
  }

  private boolean less(int a, int b) {
    return keys[a] < keys[b];
  }

  private void swap(int i, int j) {
    int temp = indices[i];
    indices[i] = indices[j];
    indices[j] = temp;
    double value = keys[i];
    keys[i] = keys[j];
    keys[j] = value;
  }

  @Override
  public final String toString() {
    return ArrayFormat.format(indices, size).toString();
  }
}
