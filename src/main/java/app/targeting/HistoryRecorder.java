package app.targeting;

// Recorded snapshots of one robot, searchable by time
public final class HistoryRecorder
{
    public final TimedBuffer history;
    public HistoryRecorder()
    {
        // Capacity of 777 records.
        this.history = new TimedBuffer(777);
    }

    public final void store(final WaveRecord record)
    {
        history.add(record);
    }

}
