/*
 * Holds two references fixed at construction and stored as given, null included. toString hands
 * both to Strings.format for display.
 */
package app.targeting;

public final class SimplePair implements Pair {

  private final Object first;
  private final Object second;

  public SimplePair(Object first, Object second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public final Object getFirst() {
    return first;
  }

  @Override
  public final Object getSecond() {
    return second;
  }

  @Override
  public final String toString() {
    return Strings.format("<{}, {}>", first, second);
  }
}
