package app.targeting;

// Battle state visible to this robot.
// Lookups return placeholder objects instead of null.
public interface BattleView extends RobotRegistry, RoundInfo
{
    RoundStatus getRoundStatus();

    @Override
    int getOtherCount();

    double getGunCoolingRate();

    Field getField();

    RobotInfo getRobot(final int target);

    String getRobotName(final int target);

    WaveRecord getLastRecord(final int target);

    WaveRecord getWaveRecord(
            final int target,
            final long time
    );

    WaveView getStateAt(
            final int bot,
            final long time
    );
}
