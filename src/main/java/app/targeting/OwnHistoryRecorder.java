package app.targeting;

/**
 * This robot's state for the other components: the live view for the current values, the
 * recorded snapshot for its kinematics, and the last time it moved.
 */
public final class OwnHistoryRecorder implements OwnHistory {
    private final SelfHistory history;
    private final SelfView view;
    /**
     * Never cleared directly. record() at time 0 overwrites it each round.
     */
    private long lastMoveTime;

    public OwnHistoryRecorder(final SelfHistory history) {
        this.history = history;
        this.view = history.getView();
    }

    @Override
    public void record() {
        // Time 0 counts as a move so each round starts unpaused. Moving at 40 and stopped from 41
        // keeps 40, so 41 reads as paused.
        if (view.getTime() == 0L || view.getAdvance() != 0.0)
            lastMoveTime = view.getTime();
    }

    @Override
    public long getLastMoveTime() {
        return lastMoveTime;
    }

    @Override
    public long getTime() {
        return view.getTime();
    }

    @Override
    public Point getPosition() {
        return view.getPosition();
    }

    @Override
    public double getHeading() {
        return view.getHeading();
    }

    @Override
    public double getEnergy() {
        return view.getEnergy();
    }

    @Override
    public History getHistory() {
        // The live view, whose values change at the next status.
        return view;
    }

    @Override
    public WaveView getWaveView() {
        final WaveRecord record = history.getRecord(view.getTime());
        // The stored record is used only for exactly this tick, since getRecord may give a later
        // or the last one. Otherwise a new snapshot of the view is built.
        return record != null && record.getTime() == view.getTime() ? record : view.getWaveView();
    }
}
