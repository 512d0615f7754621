package app.targeting;

/**
 * A bullet-related event waiting for a matching tracked bullet.
 */
public final class BulletEventRecord implements EventRecord {
    private int index;
    /**
     * Kept as Object so both hit event types fit.
     */
    private Object event;

    /**
     * Creates {@code BulletEventRecord}.
     *
     * @param index enemy index
     * @param event raw event object supplied by Robocode
     */
    public BulletEventRecord(final int index, final Object event) {
        // Enemy index; the raw event is stored as given.
        this.index = index;
        this.event = event;
    }

    @Override
    public final int getIndex() {
        return index;
    }

    @Override
    public final Object getEvent() {
        return event;
    }

    @Override
    public final String toString() {
        return Strings.describe(this);
    }
}
