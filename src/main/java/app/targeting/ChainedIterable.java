/*
 * Walks the given iterables in order, opening each one's iterator only when the previous one is
 * exhausted; each iterator() call starts again from the first part.
 */
package app.targeting;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The items of several iterables, one after the other.
 */
public final class ChainedIterable<T> implements Iterable<T> {

  private final Iterable<? extends T>[] parts;

  @SafeVarargs
  public ChainedIterable(final Iterable<? extends T>... parts) {
    this.parts = parts;
  }

  @Override
  public Iterator<T> iterator() {
    return new Iterator<T>() {
      private int part;
      private Iterator<? extends T> current;

      @Override
      public boolean hasNext() {
        // Skips empty parts: for parts [] and [a], the first iterator is dropped and a is
        // returned.
        while (current == null || !current.hasNext()) {
          if (part >= parts.length) {
            return false;
          }
          current = parts[part++].iterator();
        }
        return true;
      }

      @Override
      public T next() {
        // hasNext may advance to a later part, so it must run before current is read.
        if (!hasNext()) {
          throw new NoSuchElementException();
        }
        return current.next();
      }
    };
  }
}
