package app.targeting;

import robocode.Condition;
import robocode.robotinterfaces.peer.ITeamRobotPeer;

/**
 * True on a turn with bullet events; its priority (15) delivers it after all of them.
 */
public final class BulletEvent extends Condition {
    public BulletEvent() {
        super("bullet", 15);
    }

    @Override
    public boolean test() {
        // Reads this turn's pending event lists from the peer; any one nonempty list is enough.
        final ITeamRobotPeer peer = BaseRobot.peerHolder.peer;
        return !peer.getBulletHitEvents().isEmpty() || !peer.getBulletHitBulletEvents().isEmpty()
                || !peer.getBulletMissedEvents().isEmpty() || !peer.getHitByBulletEvents().isEmpty();
    }
}
