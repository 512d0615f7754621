package app.targeting;

/**
 * This robot's current state.
 */
public interface SelfState extends Timed, Positioned {
    /**
     * Returns getPosition(), so both names give the same point.
     */
    default Point getLocation() {
        return getPosition();
    }

    /**
     * Radar heading, in radians.
     */
    double getHeading();

    /**
     * Kinematic state (body heading, velocity, position) at the current time.
     */
    WaveView getWaveView();
}
