package app.targeting;

import java.util.BitSet;

/**
 * Set of robot indices below {@link #size}, the number of indices it spans.
 */
public final class IntSet implements RobotSet {
    private final BitSet bits = new BitSet();
    /**
     * Number of indices spanned (not the number of members): grows with {@link #add}.
     */
    public int size;

    private IntSet() {
    }

    /**
     * Copy of another set.
     */
    public IntSet(final RobotSet other) {
        for (final IntIterator it = other.intIterator(); it.hasNext(); )
            add(it.nextInt());
        // Keeps the other set's span even after its top indices were removed, which copying the
        // bits alone would lose.
        if (other instanceof IntSet)
            size = Math.max(size, ((IntSet) other).size);
    }

    /**
     * The full set {0, ..., n-1}.
     */
    public static IntSet of(final int n) {
        final IntSet set = new IntSet();
        set.reset(n);
        return set;
    }

    /**
     * Refills the set with every index below n.
     */
    public void reset(final int n) {
        bits.clear();
        // Sets indices 0 to n-1; n = 0 leaves the set empty.
        bits.set(0, n);
        size = n;
    }

    public void add(final int i) {
        bits.set(i);
        // The span grows to at least i + 1. For example, adding 5 to an empty set gives size 6.
        size = Math.max(size, i + 1);
    }

    public void remove(final int i) {
        // size is left unchanged, so it can exceed the highest member.
        bits.clear(i);
    }

    @Override
    public IntIterator intIterator() {
        return new IntIterator() {
            // next is -1 once no set bit is left. The iterator reads the live bits, so changes
            // made during iteration are seen.
            private int next = bits.nextSetBit(0);

            @Override
            public boolean hasNext() {
                return next >= 0;
            }

            @Override
            public int nextInt() {
                final int i = next;
                next = bits.nextSetBit(i + 1);
                return i;
            }
        };
    }
}
