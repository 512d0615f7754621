package app.targeting;

/**
 * An {@link IndexList} without repeated values that can grow.
 */
public interface IndexSet extends IndexList {

  /** Adds value if absent; returns whether it was absent. */
  boolean add(int value);
}
