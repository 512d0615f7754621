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
        // start of round: clear
        if (event.getStatus().getTime() == 0L) {
            waves.clear();
        }
    }

    // after every status, so the tracked set has been refilled: record the initial set
    @Override
    public final void onRoundStart()
    {
        // Stored at -1 so lookups for the tick before firing at time 0 find an entry.
        store(-1L);
        store(0L);
    }

    // later ticks are stored by WaveStoreUpdater
    final void store(final long time)
    {
        waves.add(new WaveEntry2(time, (RobotSet) stateSupplier.get()));
    }

    // the record stored for the given time
    public final WaveEntry2 getEntry(final long time)
    {
        return (WaveEntry2) waves.lookup(time);
    }
}
