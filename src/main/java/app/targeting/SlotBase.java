package app.targeting;

/**
 * Something that can be cleared for reuse.
 */
public interface SlotBase {
    /**
     * Empties the slot so it can be reused.
     */
    void clear();
}
