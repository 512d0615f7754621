package app.targeting;

// Copy of the set of robots tracked at a given time
public final class RobotSetEntry implements TimeKeyed
{
    private final long time;
    public final RobotSet robots;

    public RobotSetEntry(final long time, final RobotSet robots)
    {
        this.time = time;
        // Copies the set, so later changes to the scratch set don't alter history.
        this.robots = new IntSet(robots);
    }

    /**
     * The lookup key: the tick at which the set was copied.
     */
    @Override
    public final long getTime()
    {
        return time;
    }
}
