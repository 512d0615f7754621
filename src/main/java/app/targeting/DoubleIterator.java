package app.targeting;

/**
 * Iterator over primitive doubles.
 */
public interface DoubleIterator {

    boolean hasNext();

    /**
     * Valid only after hasNext returned true.
     */
    double nextDouble();
}
