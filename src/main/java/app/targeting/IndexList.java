package app.targeting;

/**
 * A read-only sequence of ints (ids or indices), addressed by position.
 */
public interface IndexList {

  /**
   * The number of values; get accepts positions 0 to size() - 1.
   */
  int size();

  /** The value at position k, 0 <= k < size(). */
  int get(int k);

  default boolean isEmpty() {
    return size() == 0;
  }
}
