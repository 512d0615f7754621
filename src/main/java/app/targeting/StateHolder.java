package app.targeting;

/**
 * Pooled per-slot state; reset drops only the snapshot and history array and keeps the model pool
 * and slot view for reuse.
 */
final class StateHolder implements Poolable {

  private static int dimension = Templates.sizeOf(Samples.values).length;

  Pool model = new ArrayPool(dimension);
  LazyView buffer = new LazyArray(35, index -> new Slot());
  Snapshot cache;
  double[] history;

  @Override
  public final void reset() {
    cache = null;
    history = null;
  }
}
