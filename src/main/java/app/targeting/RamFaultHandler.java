/*
 * Wraps a surfing strategy: each tick delegates to it and, if we rammed a robot through our own
 * fault since the last tick, zeroes the forward distance once. Paint events go to the strategy.
 */
package app.targeting;

import robocode.HitRobotEvent;

public final class RamFaultHandler implements Resettable, TickListener, Observer, EventListener {
    private final SelfState time;
    private final SurfStrategy strategy;
    private boolean faulted;

    public RamFaultHandler(BattleState context, SurfStrategy strategy) {
        time = context.getOwnHistory();
        this.strategy = strategy;
    }

    @Override
    public void reset() {
        faulted = false;
    }

    @Override
    public void onTick(TickContext tick) {
        strategy.onTick(tick);
        if (faulted) {
            faulted = false;
            // Set after the strategy has run, so this zero is the last ahead value set for the
            // tick.
            tick.setAhead(0.0);
        }
    }

    @Override
    public void onEvent(BattleEvent event) {
        strategy.paint(event);
    }

    @Override
    public void onHitRobot(HitRobotEvent event) {
        if (event.isMyFault()) {
            faulted = true;
        }
    }
}
