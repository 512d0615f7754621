/*
 * Adapts the Robocode team peer to RobotProperties by forwarding each getter to the peer held in
 * its field.
 */
package app.targeting;

import robocode.robotinterfaces.peer.ITeamRobotPeer;

/**
 * Holds the current round's peer and reads the robot's properties from it.
 */
public final class PeerHolder implements RobotProperties {
    /**
     * Assigned from outside this class (the round-start and scan conditions read it through
     * BaseRobot.peerHolder); any getter throws NullPointerException while it is null.
     */
    ITeamRobotPeer peer;

    @Override
    public String getName() {
        return peer.getName();
    }

    @Override
    public int getOthers() {
        return peer.getOthers();
    }

    @Override
    public double getBattleFieldWidth() {
        return peer.getBattleFieldWidth();
    }

    @Override
    public double getBattleFieldHeight() {
        return peer.getBattleFieldHeight();
    }

    @Override
    public int getNumRounds() {
        return peer.getNumRounds();
    }

    @Override
    public double getGunCoolingRate() {
        return peer.getGunCoolingRate();
    }

    /**
     * Time of the current tick, which starts again at 0 each round.
     */
    @Override
    public long getTime() {
        return peer.getTime();
    }

    @Override
    public double getEnergy() {
        return peer.getEnergy();
    }

    @Override
    public double getX() {
        return peer.getX();
    }

    @Override
    public double getY() {
        return peer.getY();
    }

    @Override
    public double getVelocity() {
        return peer.getVelocity();
    }

    @Override
    public double getBodyHeading() {
        // The peer reports headings in radians, which is what RobotProperties promises, so body
        // and radar heading pass through unconverted.
        return peer.getBodyHeading();
    }

    @Override
    public double getRadarHeading() {
        return peer.getRadarHeading();
    }
}
