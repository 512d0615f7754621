package app.targeting;

/**
 * Walks the pairs in steps of two; the limit is fixed at creation.
 */
final class PairIterator implements PairCursor {

  private int index;
  private final int limit;
  private PairView owner;

  PairIterator(PairView view) {
    this.owner = view;
    this.index = 0;
    // Twice the pair count, so an odd tail is ignored as in PairView.size.
    this.limit = owner.size() << 1;
  }

  @Override
  public final boolean hasNext() {
    if (index < limit) {
      return true;
    }
    return false;
  }

  @Override
  public final double key() {
    // Valid only while hasNext is true.
    return owner.table.get(index);
  }

  @Override
  public final double value() {
    return owner.table.get(index + 1);
  }

  @Override
  public final void advance() {
    index += 2;
  }
}
