/*
 * Appends a snapshot of the live self view to a time-keyed buffer at each record call, and looks
 * records up by time.
 */
package app.targeting;

/**
 * Keeps a snapshot of the self view per status, cleared when a round starts.
 */
public final class SelfHistoryRecorder implements SelfHistory {
    private final RobotProperties robot;
    private final SelfView view;
    private final TimedBuffer records = new TimedBuffer(777);

    public SelfHistoryRecorder(final RobotProperties robot, final SelfView view) {
        this.robot = robot;
        this.view = view;
    }

    @Override
    public SelfView getView() {
        return view;
    }

    @Override
    public void record() {
        // Clearing at time 0 drops the previous round's records before the new round's first
        // snapshot is added.
        if (robot.getTime() == 0L)
            records.clear();
        records.add(new RobotSnapshot(0, view.getTime(), view.getEnergy(), view.getLateral(),
                view.getAdvance(), view.getPosition()));
    }

    @Override
    public WaveRecord getRecord(final long time) {
        // An empty buffer gives null, as SelfHistory requires.
        return records.size() == 0 ? null : (WaveRecord) records.lookup(time);
    }
}
