package app.targeting;

/**
 * A function of two ints, e.g. a grid cell by (x, y).
 */
@FunctionalInterface
public interface IntPairFunction {

  /**
   * Returns Object, so callers cast the result to the type they expect.
   */
  Object apply(int x, int y);
}
