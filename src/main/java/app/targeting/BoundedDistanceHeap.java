/*
 * Keeps at most capacity item/key pairs in parallel arrays arranged as a binary heap whose root
 * holds the largest key, so peekKey gives the farthest distance kept. The constructor copies the
 * leading entries and heapifies them. Once full, push replaces the root only when the new key is
 * smaller, so the smallest keys survive. Repeated pops yield keys from largest to smallest.
 */
package app.targeting;

import java.util.Arrays;
import java.util.List;

/**
 * Max-heap that retains the {@code capacity} pairs with the smallest keys (distances).
 */
public final class BoundedDistanceHeap implements NearestCollector {

  private Object[] items;
  private double[] keys;
  private final int capacity;
  private int size;

  public BoundedDistanceHeap(List values, double[] keys, int capacity) {
    size = Math.min(values.size(), capacity);
    this.items = Arrays.copyOf(values.toArray(), capacity);
    this.keys = Arrays.copyOf(keys, capacity);
    this.capacity = capacity;
    heapify();
  }

  @Override
  public final int size() {
    return size;
  }

  @Override
  public final void push(Object item, double key) {

    // Arrays start at length capacity, so they are full only when size equals capacity, except a
    // zero capacity, which grows 0, 1, 3, 7.
    if (keys.length == size) {
      if (capacity == 0 || size < capacity) {
        // dynamic array; grows from zero length too
        items = Arrays.copyOf(items, (items.length << 1) + 1);
        keys = Arrays.copyOf(keys, (keys.length << 1) + 1);
      } else if (greater(this.keys[0], key)) {
        // replace the farthest entry
        this.items[0] = item;
        this.keys[0] = key;
        // The smaller key now sits at the root, so sifting down restores the largest-first order.
        siftDown(0);
        // stop here
        return;
      } else {
        // skip
        return;
      }
    }

    items[size] = item;
    keys[size] = key;
    this.size++;

    // sift up
    for (int i = this.size - 1, parent; (parent = i - 1 >> 1) >= 0 && less(i, parent); i = parent) {
      // The parent of i is (i − 1) / 2, e.g. 4 has parent 1; the loop stops at the root or once
      // the child key is no larger.
      swap(i, parent);
    }
  }

  @Override
  public final Object peekItem() {
    return items[0];
  }

  @Override
  public final double peekKey() {
    return keys[0];
  }

  @Override
  public final void pop() {
    // Swapping the root to the last slot and shrinking size parks the old maximum just past the
    // heap.
    swap(0, --size);
    siftDown(0);
  }

  private void heapify() {
    // Starts at the last parent, (size − 2) / 2, e.g. size 5 gives 1; leaves need no sifting, and
    // size 0 or 1 skips the loop.
    for (int i = size - 1 - 1 >> 1; i >= 0; i--) {
      siftDown(i);
    }
  }

  private void siftDown(int i) {
    // The left child is 2i + 1; each step swaps with the larger-keyed child until i outranks both.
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
    // The inverted comparison makes the larger key rank first, giving a max-heap.
    return greater(keys[a], keys[b]);
  }

  private static boolean greater(double p, double q) {
    return p > q;
  }

  private void swap(int i, int j) {
    Object temp = items[i];
    items[i] = items[j];
    items[j] = temp;
    double value = keys[i];
    keys[i] = keys[j];
    keys[j] = value;
  }

  @Override
  public final String toString() {
    return ArrayFormat.format(items, size).toString();
  }
}
