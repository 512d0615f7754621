/*
 * Adds enemy listing, own history and a hit marker to the battle view, plus default aliases that
 * only forward to BattleView methods, such as getEnemy to getRobot and getCoolingRate to
 * getGunCoolingRate.
 */
package app.targeting;

// External view of battle-relevant state
public interface BattleState extends BattleView, MoveSource
{
    @Override
    long getTime();

    Iterable<? extends RobotInfo> getEnemyRobots();

    OwnHistory getOwnHistory();

    /**
     * Marks the robot as hit to death, for {@link RobotInfo#isDestroyed()}.
     */
    void markHit(int target);

    default Iterable getEnemies()
    {
        return getEnemyRobots();
    }

    default RobotInfo getEnemy(final int target)
    {
        return getRobot(target);
    }

    default WaveRecord getEnemyState(final int target, final long time)
    {
        return getWaveRecord(target, time);
    }

    default WaveView getEnemyPosition(final int target, final long time)
    {
        return getStateAt(target, time);
    }

    default double getCoolingRate()
    {
        return getGunCoolingRate();
    }

    /**
     * Holds the WaveSnapshot.EMPTY value that getStateAt returns for a robot with no record;
     * Targeter and WaveProfileCache test for it with ==.
     */
    WaveView emptyState = createEmptyState();

    static WaveView createEmptyState()
    {
        return WaveSnapshot.EMPTY;
    }
}
