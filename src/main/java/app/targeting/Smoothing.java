package app.targeting;

/**
 * Helpers computing per-tick state changes.
 */
public final class Smoothing {
    /**
     * Changes the heading by the requested turn, limited to the maximum turn at the given speed.
     *
     * @param heading current heading
     * @param turn requested turn
     * @param speed speed used to derive the maximum turn
     * @return new heading
     */
    public static double smooth(final double heading, final double turn, final double speed) {
        final double maxTurn = RobocodeRules.maxTurnAt(speed);
        // Keeps the request's sign but limits its size to maxTurn. For example, a request of -0.5
        // with maxTurn 0.1 adds -0.1.
        return heading + Math.signum(turn) * Math.min(Math.abs(turn), maxTurn);
    }

    /**
     * Computes the next speed. A nonzero request is handled as if it were positive and the result
     * is mirrored back.
     *
     * @param velocity current velocity (signed)
     * @param distance requested distance to move (signed)
     * @param maxVelocity limit used for large requests
     * @return updated velocity
     */
    public static double smoothSymmetric(final double velocity, final double distance, final double maxVelocity) {
        if (distance != 0.0) {
            // copySign turns the problem into the positive case; the result is mirrored back with
            // the same sign.
            final double sign = Math.copySign(1.0, distance);
            return sign * smoothCapped(sign * velocity, sign * distance, maxVelocity);
        }
        // A zero request brakes toward zero.
        return smoothLimited(velocity, 0.0);
    }

    private static double smoothCapped(final double velocity, final double distance, final double maxVelocity) {
        // Requests of 20 or more are treated as unbounded and capped by the caller's limit.
        if (distance >= 20.0) {
            return smoothLimited(velocity, maxVelocity);
        }
        return smoothLimited(velocity, limitOf(distance));
    }

    // Moves speed towards target by at most the allowed change per tick.
    private static double smoothLimited(final double speed, final double target) {
        if (speed >= 0.0) {
            // Moving forward, the speed may rise by at most 1 or fall by at most 2 per tick.
            return MathUtil.clamp(speed - 2.0, target, speed + 1.0);
        }
        // Moving backward, the step is limited by halfDamp of the magnitude.
        return MathUtil.clamp(speed - 1.0, target, speed + halfDamp(-speed));
    }

    // Upper bound derived from the remaining amount.
    private static double limitOf(final double distance) {
        // n is the smallest count of decelerating steps that covers the distance. For a distance
        // of 6, sqrt(25)=5, so n=2.
        final double n = Math.max(1.0, Math.ceil((Math.sqrt(distance * 4.0 + 1.0) - 1.0) * 0.5));
        final double t = n * 0.5 * (n - 1.0) * 2.0;
        // For a distance of 6: t=2, and the result is 2 + 4/2 = 4.
        return (n - 1.0) * 2.0 + (distance - t) / n;
    }

    /**
     * Allowed increase for a negative speed of the given magnitude.
     *
     * @param p speed magnitude
     * @return allowed change
     */
    private static double halfDamp(final double p) {
        final double half;
        // For p=1, half is 0.5, giving 1.0 + 0.5 = 1.5; for p of 2 or more the result is 2.
        return Math.min(1.0, half = p / 2.0) * 2.0 + Math.max(0.0, 1.0 - half);
    }

    /**
     * Steps a copy of the state with zero input until its advance value is zero and returns the
     * final position.
     *
     * @param state starting state
     * @return final position
     */
    public static Point simulate(final Kinematic state) {
        final WaveUpdater sim;
        (sim = new MutableWave()).copyFrom(state);
        // Loops until the advance value reaches zero; it terminates only if zero input keeps
        // driving the advance toward zero.
        while (MathUtil.differs(sim.getAdvance(), 0.0)) {
            sim.update(Vector3.ZERO);
        }
        return sim.getPosition();
    }
}
