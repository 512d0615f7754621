package app.targeting;

// Copy of the set of robots tracked at a given time
public final class RobotSetEntry implements TimeKeyed
{
    private final long time;
    public final RobotSet buffer;

    public RobotSetEntry(final long time, final RobotSet buffer)
    {
        this.time = time;
        // Copies the set, so later changes to the scratch set don't alter history.
        this.buffer = new IntSet(buffer);
    }

    @Override
    public final long getTime()
    {
        return time;
    }
}
