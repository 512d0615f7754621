package app.targeting;

/**
 * {@link DistanceSink} whose head is the closest pair pushed and not yet popped.
 */
public interface ResultCursor extends DistanceSink {

    boolean isEmpty();

    /**
     * Call only while isEmpty() is false; peekKey() is the same pair's distance.
     */
    Object peekItem();

    double peekKey();

    void pop();
}
