/*
 * Copies this robot's time, energy, position, body heading, velocity and radar heading from the
 * robot properties at each status, and serves them through the SelfView getters until the next
 * status.
 */
package app.targeting;

import robocode.StatusEvent;

/**
 * Reads this robot's state from the peer at every status, so it is current for the rest of
 * the tick.
 */
public final class SelfTracker implements SelfView, EventListener {
    private final RobotProperties robot;
    /**
     * One point updated in place: getPosition hands out this same object, so a caller keeping it
     * sees later ticks' positions.
     */
    private final MutablePoint position = new MutablePoint();
    /**
     * Stays -1 until the first status arrives.
     */
    private long time = -1L;
    private double energy;
    private double bodyHeading;
    private double velocity;
    private double radarHeading;

    public SelfTracker(final RobotProperties robot) {
        this.robot = robot;
    }

    @Override
    public void onStatus(final StatusEvent event) {
        time = robot.getTime();
        energy = robot.getEnergy();
        position.set(robot.getX(), robot.getY());
        bodyHeading = robot.getBodyHeading();
        velocity = robot.getVelocity();
        radarHeading = robot.getRadarHeading();
    }

    @Override
    public int getIndex() {
        // This robot always has index 0, the same index NameReset reserves for it.
        return 0;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public double getEnergy() {
        return energy;
    }

    @Override
    public Point getPosition() {
        return position;
    }

    @Override
    public double getLateral() {
        return bodyHeading;
    }

    @Override
    public double getAdvance() {
        return velocity;
    }

    @Override
    public double getHeading() {
        return radarHeading;
    }

    @Override
    public WaveView getWaveView() {
        return new WaveSnapshot(this);
    }
}
