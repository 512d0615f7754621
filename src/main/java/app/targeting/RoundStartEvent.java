package app.targeting;

import robocode.Condition;

/**
 * True at time 0. Its priority puts it after the status (99) and before the scans (10), so
 * onRoundStart reaches every component after the round's first status and before its first scans.
 */
public final class RoundStartEvent extends Condition {
    public RoundStartEvent() {
        // Robocode delivers higher priorities first, giving the order 99, 90, 10, 9.
        super("roundStart", 90);
    }

    @Override
    public boolean test() {
        return BaseRobot.peerHolder.peer.getTime() == 0L;
    }
}
