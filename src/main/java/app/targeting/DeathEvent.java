package app.targeting;

import robocode.Condition;

/**
 * True on a turn in which other robots died; its priority (65) delivers it after their
 * death events.
 */
public final class DeathEvent extends Condition {
    public DeathEvent() {
        super("death", 65);
    }

    @Override
    public boolean test() {
        // True only while the peer holds robot-death events this turn.
        return !BaseRobot.peerHolder.peer.getRobotDeathEvents().isEmpty();
    }
}
