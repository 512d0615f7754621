package app.targeting;

/**
 * Entry of a {@link TimedQueue}, ordered by its time.
 */
public interface TimeKeyed extends Timed {
    /**
     * Ascending by time; entries with equal times compare as equal.
     */
    static int compareTime(final TimeKeyed a, final TimeKeyed b) {
        return Long.compare(a.getTime(), b.getTime());
    }
}
