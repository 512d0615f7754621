package app.targeting;

/**
 * Cursor over key/value pairs; {@link #advance()} steps to the next pair.
 */
public interface PairCursor {

    /**
     * Check before key() and value(); the cursor starts on the first pair.
     */
    boolean hasNext();

    double key();

    double value();

    void advance();
}
