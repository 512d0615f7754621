package app.targeting;

public interface RobotRegistry
{
    /**
     * Set of robots tracked at the given time.
     */
    RobotSet getWaveBuffer(final long time);

    Iterable getActiveRobots();
}
