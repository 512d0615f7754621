package app.targeting;

/**
 * Movement policy: writes this tick's movement into the tick context.
 */
public interface SurfingPolicy {
    /**
     * Called once per tick; writes movement commands into the tick.
     */
    void onTick(TickContext tick);
}
