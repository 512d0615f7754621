/*
 * Keeps two independent things: a duplicate-free int set in insertion order, held in a growing
 * array, and a text line that print extends and end closes. Adding to the set prints nothing, and
 * printing adds nothing to the set.
 */
package app.targeting;

import java.util.Arrays;

/**
 * A {@link Printer} holding its set in insertion order and its line as "[a, b, c]".
 */
public final class TextPrinter implements Printer {

  private int[] values = new int[8];
  private int size;
  private final StringBuilder text = new StringBuilder("[");
  private boolean ended;

  @Override
  public boolean add(final int value) {
    // A linear scan, so add costs time proportional to the size; a repeated value returns false
    // and leaves the set unchanged.
    if (contains(value)) {
      return false;
    }
    // Doubles the capacity when full, e.g. the ninth add grows 8 slots to 16.
    if (size == values.length) {
      values = Arrays.copyOf(values, size * 2);
    }
    values[size++] = value;
    return true;
  }

  private boolean contains(final int value) {
    for (int i = 0; i < size; i++) {
      if (values[i] == value) {
        return true;
      }
    }
    return false;
  }

  @Override
  public int size() {
    return size;
  }

  @Override
  public int get(final int k) {
    if (k < 0 || k >= size) {
      throw new IndexOutOfBoundsException(k);
    }
    return values[k];
  }

  @Override
  public void print(final int value) {
    if (ended) {
      throw new IllegalStateException("line already ended");
    }
    // Length 1 means only "[" so far, so the first value gets no separator.
    if (text.length() > 1) {
      text.append(", ");
    }
    text.append(value);
  }

  @Override
  public void end() {
    if (!ended) {
      text.append(']');
      ended = true;
    }
  }

  @Override
  public String toString() {
    // Closes an unended line only in the returned copy, so later prints still work.
    return ended ? text.toString() : text + "]";
  }
}
