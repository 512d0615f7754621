package app.targeting;

/**
 * Decides once per tick, writing its commands into the {@link TickContext}.
 */
public interface TickListener extends Listener {
    /**
     * Forwards to update; implementors may override either method.
     */
    default void onTick(final TickContext tick) {
        update(tick);
    }

    default void update(final TickContext tick) {
    }
}
