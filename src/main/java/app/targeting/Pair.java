package app.targeting;

/**
 * Simple pair interface. Provides access to two
 * related objects as a single object.
 */
public interface Pair {
  /**
   * SimplePair returns its constructor's first argument here.
   */
  Object getFirst();

  Object getSecond();
}
