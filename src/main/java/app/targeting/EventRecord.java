package app.targeting;

/**
 * Raw event with the index it belongs to.
 */
public interface EventRecord extends Indexed {
    /**
     * Enemy index of the event.
     *
     * @return enemy slot index
     */
    @Override
    int getIndex();

    /**
     * Robocode event instance.
     *
     * @return event object
     */
    Object getEvent();
}
