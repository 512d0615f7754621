package app.targeting;

/**
 * Time key used for searching ordered collections.
 */
public final class TimeKey implements TimeKeyed {
    private final long time;

    /**
     * Creates a new key.
     *
     * @param time timestamp value to wrap
     */
    public TimeKey(final long time) {
        // Only the time is used; TimeKey serves as a search probe.
        this.time = time;
    }

    /**
     * Returns the wrapped timestamp.
     *
     * @return timestamp for comparisons
     */
    @Override
    public final long getTime() {
        return time;
    }
}
