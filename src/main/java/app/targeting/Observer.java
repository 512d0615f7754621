package app.targeting;

/**
 * Paints onto the debug canvas; implementers override whichever of the three names they use.
 */
public interface Observer {
    /**
     * Chains to onEvent, then onEvents, so overriding one catches calls above it.
     */
    default void paint(final BattleEvent event) {
        onEvent(event);
    }

    default void onEvent(final BattleEvent event) {
        onEvents(event);
    }

    default void onEvents(final BattleEvent event) {
    }
}
