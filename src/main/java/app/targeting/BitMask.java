package app.targeting;

import java.util.BitSet;
import java.util.NoSuchElementException;

/**
 * A fixed-size set of indices 0..size-1.
 */
public final class BitMask {

  private final BitSet bits;

  public BitMask(final int size) {
    this.bits = new BitSet(size);
  }

  public BitMask(final BitMask other) {
    // A copy, so clearing bits in either mask leaves the other unchanged.
    this.bits = (BitSet) other.bits.clone();
  }

  /** A mask of the given size with every index set, or none. */
  public static BitMask create(final int size, final boolean set) {
    final BitMask mask = new BitMask(size);
    if (set) {
      // Sets indices 0 to size-1; size 0 leaves the mask empty.
      mask.bits.set(0, size);
    }
    return mask;
  }

  public boolean isEmpty() {
    return bits.isEmpty();
  }

  /** The set indices in ascending order; {@code remove()} clears the index last returned. */
  public IntIterator iterator() {
    return new IntIterator() {
      // The next index is found ahead of time, so remove() clearing the last one cannot skip it.
      private int next = bits.nextSetBit(0);
      private int last = -1;

      @Override
      public boolean hasNext() {
        return next >= 0;
      }

      @Override
      public int nextInt() {
        if (next < 0) {
          throw new NoSuchElementException();
        }
        last = next;
        next = bits.nextSetBit(next + 1);
        return last;
      }

      @Override
      public void remove() {
        if (last < 0) {
          throw new IllegalStateException();
        }
        // Clears only the index returned by nextInt; a second remove() without nextInt throws.
        bits.clear(last);
        last = -1;
      }
    };
  }
}
