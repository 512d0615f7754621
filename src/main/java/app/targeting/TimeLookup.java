package app.targeting;

/**
 * Maps an index to a time.
 */
public interface TimeLookup {
    /**
     * Calculates the time for the given index.
     *
     * @param index target index
     * @return timestamp
     */
    long timeAt(int index);
}
