package app.targeting;

/**
 * Features of a target as seen from a shooter at one tick.
 */
public final class WaveParams {

    /** Used when no state is recorded. */
    public static final WaveParams DEFAULT = new WaveParams(1, 0.0, 0.0);

    /** Orbit direction around the shooter, +1 clockwise or -1; never 0. */
    final int direction;
    /** Target heading minus the bearing from shooter to target, rad in [-pi, pi]. */
    final double relativeHeading;
    /** Distance from shooter to target. */
    final double distance;

    /**
     * No ranges are checked here. Callers must pass direction +1 or -1 and a heading in [-pi, pi]
     * for the field rules to hold.
     */
    public WaveParams(final int direction, final double relativeHeading, final double distance) {
        this.direction = direction;
        this.relativeHeading = relativeHeading;
        this.distance = distance;
    }
}
