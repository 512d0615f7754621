package app.targeting;

public final class WaveMath
{
    // Angle from a wave's origin to an object's recorded position.
    public static double bearingOffset(final BulletOrigin origin, final WaveView view)
    {
        return MathUtil.angleTo(origin.position(), view.getPosition());
    }

    // Inverse of the distance from a wave's origin to an object's recorded position
    public static double inverseDistance(final BulletOrigin origin, final WaveView view)
    {
        // A zero distance gives infinity here.
        return 1d / MathUtil.distanceAlong(origin.position(), view.getPosition());
    }

    // Robots tracked at the tick before the wave was fired, without the shooter
    public static RobotSet getTargets(final BattleState battle, final BulletOrigin origin)
    {
        final IntSet set = new IntSet(battle.getTrackedRobots(origin.fireTime() - 1L));
        // The shooter is removed from a copy, leaving the stored set unchanged.
        set.remove(origin.id());
        return set;
    }
}
