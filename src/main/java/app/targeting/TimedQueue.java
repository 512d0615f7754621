package app.targeting;

import java.util.Collections;
import java.util.List;

/**
 * Time-ordered buffer of {@link TimeKeyed} entries.
 */
public interface TimedQueue {
    /**
     * @return current number of stored elements.
     */
    int size();

    /**
     * Adds a new timestamped element.
     *
     * @param item new entry
     */
    void add(TimeKeyed item);

    /**
     * Finds the element for the supplied time.
     *
     * @param time timestamp to search for
     * @return matching entry
     */
    TimeKeyed lookup(long time);

    /**
     * Clears all stored elements.
     */
    void clear();

    /**
     * Binary search by timestamp.
     *
     * @param list list sorted by time
     * @param time timestamp to search for
     * @return result of {@link Collections#binarySearch}
     */
    static int search(final List list, final long time) {
        // Compares by time only, through a TimeKey that wraps the searched value.
        return Collections.<TimeKeyed>binarySearch(list, new TimeKey(time), TimeKeyed::compareTime);
    }

    /**
     * Returns the entry with the given time, else the first later one, else the last entry.
     */
    static TimeKeyed floor(final List input, final long time) {
        final int index;
        if ((index = search(input, time)) >= 0) {
            return (TimeKeyed) input.get(index);
        }
        int c;
        // If the time is past every entry, the insertion point is size, so the last entry is used.
        // An empty list throws.
        if ((c = -index - 1) == input.size()) {
            c--;
        }
        return (TimeKeyed) input.get(c);
    }
}
