package app.targeting;

/**
 * Logs each death of another robot with its name and the time.
 */
public final class BattleListener implements BattleEventAdapter {
    private final BattleState battle;

    public BattleListener(final BattleState battle) {
        this.battle = battle;
    }

    @Override
    public void onRobotDeath(final int i) {
        Log.logger.info("{} {} died, {} left", battle.getTime(), battle.getRobotName(i), battle.getOtherCount());
    }
}
