package app.targeting;

/**
 * A set of robot ids kept in the order they were last added.
 */
public interface IdSet extends IndexSet {

  /** Removes id; returns whether it was present. */
  boolean remove(int id);

  /**
   * After clear, first() must not be called until an id is added.
   */
  void clear();

  /** The id at the front of the order; the set must not be empty. */
  int first();

  IntIterator iterator();
}
