package app.targeting;

import robocode.robotinterfaces.peer.IAdvancedRobotPeer;

/**
 * One tick's inputs (gun heat) and commands. Every command starts unset (NaN) each tick; only the
 * commands that were set reach the peer, so unset ones keep Robocode's remaining turns/distance.
 */
public final class TickContext {
    private double gunHeat;
    private double lowerBound;
    private double upperBound;
    private double aim;
    private double ahead;
    private double turnRate;
    private double maxVelocity;

    /**
     * Starts a tick: reads the gun heat and unsets every command.
     */
    final void begin(final IAdvancedRobotPeer peer) {
        // Gun heat is read once per tick, so listeners see its value from the start of the tick.
        gunHeat = peer.getGunHeat();
        // NaN marks an unset command. Because NaN equals nothing, only Double.isNaN can test for
        // it.
        lowerBound = upperBound = aim = ahead = turnRate = maxVelocity = Double.NaN;
    }

    /**
     * Sends the set commands to the peer; the turn ends later, in the robot's rescan.
     */
    final void applyTo(final IAdvancedRobotPeer peer) {
        // The radar bounds are never sent to the peer; they are read only through hasLowerBound
        // and hasUpperBound. Commands go out in this order: radar, body turn, move, max velocity.
        if (!Double.isNaN(aim))
            peer.setTurnRadar(aim);
        if (!Double.isNaN(turnRate))
            peer.setTurnBody(turnRate);
        if (!Double.isNaN(ahead))
            peer.setMove(ahead);
        if (!Double.isNaN(maxVelocity))
            peer.setMaxVelocity(maxVelocity);
    }

    public double getGunHeat() {
        return gunHeat;
    }

    public boolean hasLowerBound() {
        return !Double.isNaN(lowerBound);
    }

    /**
     * Radar sweep bound; advisory, the first writer of the tick wins by checking hasLowerBound.
     */
    public void setLowerBound(final double bound) {
        // A later call overwrites an earlier one, so the first-writer rule depends on callers
        // checking hasLowerBound first.
        lowerBound = bound;
    }

    public boolean hasUpperBound() {
        return !Double.isNaN(upperBound);
    }

    public void setUpperBound(final double bound) {
        upperBound = bound;
    }

    /**
     * Radar turn in radians from the current radar heading; an infinity sweeps at full rate.
     */
    public void setAim(final double angle) {
        aim = angle;
    }

    /**
     * Distance to move, in pixels (negative is backwards).
     */
    public void setAhead(final double distance) {
        ahead = distance;
    }

    /**
     * Body turn in radians, positive clockwise.
     */
    public void putTurnRate(final double turn) {
        turnRate = turn;
    }

    /**
     * Maximum velocity.
     */
    public void setMaxVelocity(final double velocity) {
        maxVelocity = velocity;
    }
}
