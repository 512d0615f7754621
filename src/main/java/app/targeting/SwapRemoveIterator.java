/*
 * Walks the owner's list by position. On remove it moves the last element into the slot just
 * returned and drops the tail, so the moved element is visited next instead of being skipped.
 */
package app.targeting;

import java.util.Iterator;

final class SwapRemoveIterator implements Iterator {

  private int index;
  private SwapRemoveCollection owner;

  SwapRemoveIterator(SwapRemoveCollection owner) {
    this.owner = owner;
    this.index = -1;
    advance();
  }

  private void advance() {
    index ++;
  }

  @Override
  public final boolean hasNext() {
    return index < owner.items.size();
  }

  @Override
  public final Object next() {
    final Object value = owner.items.get(index);
    advance();
    return value;
  }

  @Override
  public final void remove() {
    // Stepping back targets the element last returned; if that was the tail, it is overwritten
    // with itself and then dropped.
    index --;
    final int last = owner.items.size() - 1;
    owner.items.set(index, owner.items.get(last));
    owner.items.remove(last);
  }
}
