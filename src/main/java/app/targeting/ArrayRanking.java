/*
 * Collects scores in arrival order in an array that doubles when full; finish reverses the stored
 * entries in place, so afterwards get(0) is the last score added, and a second finish restores
 * arrival order.
 */
package app.targeting;

import java.util.Arrays;

/**
 * Growable array of scores; finish reverses them in place.
 */
public final class ArrayRanking implements Ranking {
    private double[] scores;
    private int size;

    public ArrayRanking(final int capacity) {
        // At least 8, so the doubling in add never starts from a zero-length array.
        scores = new double[Math.max(capacity, 8)];
    }

    @Override
    public void add(final double score) {
        if (size == scores.length) {
            scores = Arrays.copyOf(scores, size * 2);
        }
        scores[size++] = score;
    }

    @Override
    public void finish() {
        for (int i = 0, j = size - 1; i < j; i++, j--) {
            final double t = scores[i];
            scores[i] = scores[j];
            scores[j] = t;
        }
    }

    @Override
    public double get(final int index) {
        // Checked against size, not the array length, so spare slots throw.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
        return scores[index];
    }
}
