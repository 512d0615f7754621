package app.targeting;

import robocode.Condition;

/**
 * True on a turn with scans; its priority (9) delivers it after all of that turn's scans.
 */
public final class ScanEvent extends Condition {
    public ScanEvent() {
        super("scan", 9);
    }

    @Override
    public boolean test() {
        // An empty list means nothing was scanned this turn.
        return !BaseRobot.peerHolder.peer.getScannedRobotEvents().isEmpty();
    }
}
