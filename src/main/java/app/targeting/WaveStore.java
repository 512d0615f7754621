package app.targeting;

import java.util.function.Supplier;

import robocode.StatusEvent;

// Per-tick copies of the set of tracked robots
public final class WaveStore implements EventListener
{
    private final TimedQueue waves;
    private final Supplier stateSupplier;

    public WaveStore(final Supplier supplier)
    {
        this.waves = new TimedBuffer(777);
        this.stateSupplier = supplier;
    }

    @Override
    public final void onStatus(final StatusEvent event)
    {
        // start of round: clear and record the initial set
        if (event.getStatus().getTime() == 0L) {
            waves.clear();
            // Stored at -1 so lookups for the tick before firing at time 0 find an entry.
            store(-1L);
        }
    }

    @Override
    public final void onRoundStart()
    {
        store(0L);
    }

    void store(final long time)
    {
        waves.add(new RobotSetEntry(time, (RobotSet) stateSupplier.get()));
    }

    // the record stored for the given time
    public final RobotSetEntry getEntry(final long time)
    {
        return (RobotSetEntry) waves.lookup(time);
    }
}
