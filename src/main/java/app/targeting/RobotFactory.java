/*
 * Builds the shared Robot: creates the battle state, own-state trackers and histories, registers
 * each with the injector, then passes the wired battle to the subclass's createBattleRobot.
 */
package app.targeting;

public abstract class RobotFactory extends BaseRobot
{
    protected abstract Robot createBattleRobot(
            final Injector injector,
            final BattleState battle
    );

    // wires the battle state and its listeners, then builds the robot
    @Override
    public final Robot createRobot(final Injector injector, final RobotProperties robot)
    {
        final RoundBattleState battle = injector.inject(new RoundBattleState(injector, robot));
        final SelfView selfView = injector.inject(new SelfTracker(robot));
        final SelfHistory selfHistory = injector.inject(new SelfHistoryRecorder(robot, selfView));
        final OwnHistory ownHistory = injector.inject(new OwnHistoryRecorder(selfHistory));
        // These public fields are filled after RoundBattleState is built; until then getOwnHistory
        // returns null and isPaused fails on a null movement.
        battle.ownHistory = ownHistory;
        injector.inject(new RoundCounter(robot.getNumRounds()));
        injector.inject(new HistoryListener(selfHistory));
        injector.inject(new TickDriver());
        injector.inject(new OwnHistoryListener(ownHistory));
        battle.movement = injector.inject(new PauseDetector(ownHistory));
        injector.inject(new BattleListener(battle));
        return createBattleRobot(injector, battle);
    }
}
