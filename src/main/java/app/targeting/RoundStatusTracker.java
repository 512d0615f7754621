/*
 * Keeps the round status from each StatusEvent: every tick it builds a record of round number,
 * time and other robots count, makes it current and appends it to a time-keyed history that is
 * cleared at tick 0.
 */
package app.targeting;

import robocode.RobotStatus;
import robocode.StatusEvent;

// this is a timestamped round counter.
public final class RoundStatusTracker
        implements RoundInfo, EventListener
{
    // updated round status
    private final TimedBuffer history;
    public RoundStatus current;

    public RoundStatusTracker(final int otherCount)
    {
        this.history = new TimedBuffer(777);
        // Before the first status event, round and time read as -1, with the given other count.
        this.current = new RoundStatusRecord(-1, -1, otherCount);
    }

    @Override
    public final int getRoundNumber()
    {
        return current.getRoundNumber();
    }

    @Override
    public final long getTime()
    {
        return current.getTime();
    }

    @Override
    public final int getOtherCount()
    {
        return current.getOtherCount();
    }

    @Override
    public final void onStatus(final StatusEvent event)
    {
        // grab the status record
        final RobotStatus status;
        final RoundStatusRecord record;
        record = new RoundStatusRecord(
                (status = event.getStatus()).getRoundNum(),
                status.getTime(),
                status.getOthers()
        );

        // purge history at start of round
        if (status.getTime() == 0L)
            history.clear();

        // bind new state reference
        current = record;
        // Appended after the tick-0 clear, so each round's history starts with its own first
        // record.
        history.add(record);
    }
}
