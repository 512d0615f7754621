package app.targeting;

/**
 * Scores added from the highest down; after finish they are read from the lowest up.
 */
public interface Ranking {
    /**
     * Add in descending order: adding 5, 3, 1 gives get(0) = 1 after finish.
     */
    void add(double score);

    /**
     * Ends adding and reverses the order, so index 0 holds the lowest score.
     */
    void finish();

    double get(int index);
}
