package app.targeting;

/**
 * Movement features of one robot at one tick.
 */
public final class MovementState {

    /** Used when no state is recorded. */
    public static final MovementState DEFAULT = new MovementState(0.0, 0.0, 0.0, 1);

    /** Velocity, px/tick, signed. */
    final double velocity;
    /** Heading change over the last tick, rad. */
    final double lateralVelocity;
    /** Change of speed |v| over the last tick. */
    final double acceleration;
    /** Ticks since the velocity last changed sign, at least 1. */
    final int timeSinceReverse;

    /**
     * Not validated. MotionFeatures keeps timeSinceReverse in 1..100 and gives lateralVelocity as
     * a normalised heading change.
     */
    public MovementState(final double velocity, final double lateralVelocity, final double acceleration,
                         final int timeSinceReverse) {
        this.velocity = velocity;
        this.lateralVelocity = lateralVelocity;
        this.acceleration = acceleration;
        this.timeSinceReverse = timeSinceReverse;
    }
}
