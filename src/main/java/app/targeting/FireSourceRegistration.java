package app.targeting;

/**
 * Event subscription for {@link FireSourceListener FireSourceListeners} holding the battle state.
 */
public final class FireSourceRegistration extends EventSubscription {
    /**
     * Public and fixed at construction.
     */
    public final BattleState source;

    /**
     * Creates {@code FireSourceRegistration}.
     *
     * @param arenaState battle state
     */
    public FireSourceRegistration(final BattleState arenaState) {
        super(FireSourceListener.class);
        source = arenaState;
    }
}
