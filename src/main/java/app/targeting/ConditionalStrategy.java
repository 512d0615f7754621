/*
 * Delegates ticks and painting to whichever strategy selectStrategy last made active, rerunning
 * that choice from context.getOtherCount() on reset and before every tick. Painting uses the
 * choice made on the latest tick or reset.
 */
package app.targeting;

/**
 * Reselects the strategy to delegate to on each tick, based on the number of remaining
 * opponents.
 */
public final class ConditionalStrategy implements Resettable, SurfStrategy {
    private final BattleState context;
    private final SurfStrategy primary;
    private final SurfStrategy fallback;
    /**
     * May be null; onTick and paint check it and then pass nothing on.
     */
    private SurfStrategy active;

    public ConditionalStrategy(BattleState context, SurfStrategy fallback) {
        this.context = context;
        this.primary = null;
        this.fallback = fallback;
    }

    /**
     * Reselects the active strategy.
     */
    @Override
    public void reset() {
        selectStrategy();
    }

    private void selectStrategy() {
        int otherCount = context.getOtherCount();
        if (otherCount <= 1) {
            active = fallback;
        } else {
            if (fallback != null) {
                active = fallback;
            } else {
                active = null;
            }
        }
    }

    @Override
    public void onTick(TickContext tick) {
        // Rerun before delegating so that a change in opponent count takes effect on this same
        // tick.
        selectStrategy();
        if (active != null) {
            active.onTick(tick);
        }
    }

    @Override
    public void paint(BattleEvent event) {
        if (active != null) {
            active.paint(event);
        }
    }
}
