package app.targeting;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Collection implementation with swap-and-pop {@code remove()} semantics.
 * <p>
 * When an element is removed during iteration, the last element in the underlying array is
 * moved into the vacated slot rather than shifting all subsequent elements left, so removals
 * change the order of the remaining elements.
 */
public final class SwapRemoveCollection extends AbstractCollection implements SizedCollection {
  
  /**
   * This is package-private so the iterator can move the last element into a removed slot.
   * Iteration order changes after each removal.
   */
  final ArrayList items = new ArrayList<>();

  @Override
  public final boolean add(Object x) {
    return items.add(x);
  }

  @Override
  public final Iterator iterator() {
    return new SwapRemoveIterator(this);
  }

  @Override
  public final int size() {
    return items.size();
  }
}
