package app.targeting;

/**
 * This robot's states recorded during the round, one per status.
 */
public interface SelfHistory {
    /**
     * The live view; record() stores its state at the moment of the call.
     */
    SelfView getView();

    /**
     * Records the view's current state.
     */
    void record();

    /**
     * The record at the given time (the next later or the last one if there is none at it), or
     * null before the first record.
     */
    WaveRecord getRecord(long time);
}
