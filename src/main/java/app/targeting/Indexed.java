package app.targeting;

/**
 * Contract for objects that expose their enemy or slot index.
 */
public interface Indexed {
    /**
     * @return index
     */
    int getIndex();
}
