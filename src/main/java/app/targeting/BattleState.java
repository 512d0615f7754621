package app.targeting;

// External view of battle-relevant state
public interface BattleState extends BattleView, MoveSource
{
    @Override
    long getTime();

    Iterable getEnemyRobots();

    OwnHistory getOwnHistory();

    /**
     * Shared placeholder; callers compare against it by identity.
     */
    WaveView emptyState = createEmptyState();

    static WaveView createEmptyState()
    {
        // reads RobotSnapshot.DEFAULT before WaveSnapshot.EMPTY
        final RobotSnapshot loaded = RobotSnapshot.DEFAULT;
        return WaveSnapshot.EMPTY;
    }
}
