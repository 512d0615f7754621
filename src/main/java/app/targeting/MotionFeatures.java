package app.targeting;

import robocode.util.Utils;

/**
 * Movement and wave features of the aim model, computed from the tracked states of a
 * {@link BattleState} ({@link BattleState#getStateAt}).
 */
public final class MotionFeatures implements MovementProvider, WaveParamProvider
{
    // How many ticks back a velocity reversal or a non-zero orbit direction is looked for.
    private static final int LOOKBACK = 100;

    private final BattleState battle;

    public MotionFeatures(final BattleState battle)
    {
        this.battle = battle;
    }

    @Override
    public final MovementState movementAt(final int target, final long time)
    {
        final WaveView state;
        // With no state at this tick every feature falls back to the default.
        if ((state = battle.getStateAt(target, time)) == BattleState.emptyState)
            return MovementState.DEFAULT;
        final double velocity = state.getAdvance();
        final WaveView previous;
        // Without the previous tick, heading change and acceleration are unknown and count as 0,
        // and one tick since reversal is assumed.
        if ((previous = battle.getStateAt(target, time - 1L)) == BattleState.emptyState)
            return new MovementState(velocity, 0.0, 0.0, 1);
        // Normalising keeps the wrap at pi small. A heading of -3.1 after 3.1 gives about 0.083,
        // not -6.2.
        return new MovementState(velocity,
                Utils.normalRelativeAngle(state.getLateral() - previous.getLateral()),
                Math.abs(velocity) - Math.abs(previous.getAdvance()),
                ticksSinceReverse(target, time, velocity));
    }

    @Override
    public final WaveParams paramsAt(final int shooter, final int target, final long time)
    {
        final WaveView from = battle.getStateAt(shooter, time);
        final WaveView state = battle.getStateAt(target, time);
        if (from == BattleState.emptyState || state == BattleState.emptyState)
            return WaveParams.DEFAULT;
        return new WaveParams(direction(shooter, target, time), relativeHeading(from, state),
                MathUtil.distance(from.getPosition(), state.getPosition()));
    }

    // Ticks back to the last tick whose velocity had the opposite sign (1 if it was the tick
    // before), at most LOOKBACK. A robot standing still takes the sign of its latest movement.
    private int ticksSinceReverse(final int target, final long time, double sign)
    {
        // Ends at 1..LOOKBACK. Velocity +8 now and -8 one tick earlier gives 1. A missing state or
        // time 0 also stops the count.
        int ticks = 1;
        for (long t = time - 1L; t >= 0L && ticks < LOOKBACK; t--, ticks++) {
            final WaveView past;
            if ((past = battle.getStateAt(target, t)) == BattleState.emptyState)
                break;
            // Zero velocities before the first moving tick are skipped, not counted as reversals.
            if (sign == 0.0)
                sign = past.getAdvance();
            else if (past.getAdvance() * sign < 0.0)
                break;
        }
        return ticks;
    }

    // Sign of the target's lateral velocity around the shooter, +1 clockwise. While it is 0
    // (standing, or moving straight in or out) the latest non-zero sign is used, else +1.
    private int direction(final int shooter, final int target, final long time)
    {
        // At most LOOKBACK ticks are checked, and it stops at the first tick missing either robot.
        for (long t = time; t >= 0L && t > time - LOOKBACK; t--) {
            final WaveView from = battle.getStateAt(shooter, t);
            final WaveView state = battle.getStateAt(target, t);
            if (from == BattleState.emptyState || state == BattleState.emptyState)
                break;
            // The target's velocity times the sine of its heading against the line from the
            // shooter.
            final double lateral = state.getAdvance() * Math.sin(relativeHeading(from, state));
            if (lateral != 0.0)
                return lateral > 0.0 ? 1 : -1;
        }
        return 1;
    }

    /**
     * The heading relative to the bearing from shooter to target, in [-pi, pi). A target due east
     * heading north gives -pi/2, which is counterclockwise.
     */
    private static double relativeHeading(final WaveView from, final WaveView state)
    {
        return Utils.normalRelativeAngle(
                state.getLateral() - MathUtil.angleTo(from.getPosition(), state.getPosition()));
    }
}
