package app.targeting;

/**
 * State that starts afresh each round: round start clears it, and clearing resets it.
 */
public interface Resettable extends Slot, EventListener {
    /**
     * Round start calls clear, which calls reset, so overriding reset covers all three.
     */
    default void reset() {
    }

    @Override
    default void clear() {
        reset();
    }

    @Override
    default void onRoundStart() {
        clear();
    }
}
