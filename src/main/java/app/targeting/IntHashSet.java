package app.targeting;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.NoSuchElementException;

/**
 * An {@link IdSet} on a hash set. Iteration follows the order of the latest add: adding an id that
 * is already present moves it to the end, so {@link #first()} is the id added longest ago (for
 * Aimer, whose scans add ids, the enemy scanned longest ago).
 */
public final class IntHashSet implements IdSet {

  private final LinkedHashSet<Integer> ids = new LinkedHashSet<>();

  @Override
  public boolean add(final int id) {
    // Removing and re-adding moves a present id to the end; a plain add would leave it in its old
    // place in a LinkedHashSet.
    final boolean absent = !ids.remove(id);
    ids.add(id);
    return absent;
  }

  @Override
  public boolean remove(final int id) {
    return ids.remove(id);
  }

  @Override
  public void clear() {
    ids.clear();
  }

  @Override
  public int size() {
    return ids.size();
  }

  @Override
  public int first() {
    if (ids.isEmpty()) {
      throw new NoSuchElementException();
    }
    return ids.iterator().next();
  }

  @Override
  public int get(final int k) {
    if (k < 0 || k >= ids.size()) {
      throw new IndexOutOfBoundsException(k);
    }
    // Walks the set from the start, so get costs O(k), and a loop over get is quadratic.
    final Iterator<Integer> it = ids.iterator();
    for (int i = 0; i < k; i++) {
      it.next();
    }
    return it.next();
  }

  @Override
  public IntIterator iterator() {
    final Iterator<Integer> it = ids.iterator();
    return new IntIterator() {
      @Override
      public boolean hasNext() {
        return it.hasNext();
      }

      @Override
      public int nextInt() {
        // Unboxes each value; the underlying iterator throws ConcurrentModificationException if
        // the set changes during iteration.
        return it.next();
      }
    };
  }
}
