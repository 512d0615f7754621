/*
 * Holds one robot's snapshot history and flags: active drops on death, destroyed is set by
 * markHit, and reset clears history, last record and both flags.
 */
package app.targeting;

// Registry slot holding one robot's recorded snapshots
final class RobotSlot implements RobotInfo
{
    final int index;

    public final HistoryRecorder history;

    public WaveRecord lastRecord;
    boolean active;
    boolean destroyed;

    RobotSlot(final int index)
    {
        this.history = new HistoryRecorder();
        this.index = index;
        reset();
    }

    @Override
    public final int getIndex()
    {
        return index;
    }

    /**
     * Runs from the constructor and from RobotSlots.onStatus at tick 0, so no records carry over
     * into a new round.
     */
    final void reset()
    {
        history.history.clear();
        lastRecord = null;
        active = true;
        destroyed = false;
    }

    final void add(final WaveRecord record)
    {
        history.store(record);
        lastRecord = record;
    }

    @Override
    public final boolean isAlive()
    {
        return active;
    }

    @Override
    public final boolean isDestroyed()
    {
        return destroyed;
    }

    /**
     * Needs at least one snapshot this round and no death; getActiveRobots and getEnemyRobots
     * filter on this.
     */
    public final boolean isTracking()
    {
        return lastRecord != null && active;
    }

    @Override
    public final String toString()
    {
        return new StringBuilder("#").append(index).toString();
    }

    @Override
    public final WaveRecord getLastRecord()
    {
        return lastRecord;
    }
}
