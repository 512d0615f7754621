package app.targeting;

/**
 * A point set that answers nearest-neighbour queries.
 */
public interface NearestSearchable {

    /** Number of stored points. */
    int size();

    /** Iterates every stored point in ascending distance from {@code query}. */
    NearestIterator nearestIterator(Object query);

    /** Returns the {@code k} points closest to {@code query}, nearest first. */
    KnnResult kNearest(Object query, int k);

    /** Stores {@code point} with its payload. */
    void insert(Object point, Object payload);
}
