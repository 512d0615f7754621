/*
 * Views a flat list as key, value pairs; size halves the length, so five entries give two pairs.
 */
package app.targeting;

public final class PairView implements PairCollection {

  final DoubleList table;

  public PairView(DoubleList table) {
    this.table = table;
  }

  @Override
  public final int size() {
    return table.size() >> 1;
  }

  @Override
  public final PairCursor iterator() {
    return new PairIterator(this);
  }
}
