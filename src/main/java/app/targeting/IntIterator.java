package app.targeting;

/**
 * An iterator over primitive ints.
 */
public interface IntIterator {

  boolean hasNext();

  int nextInt();

  /** Removes the value last returned by {@link #nextInt}, where the source allows it. */
  default void remove() {
    throw new UnsupportedOperationException("remove");
  }
}
