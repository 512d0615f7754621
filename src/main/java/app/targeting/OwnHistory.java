package app.targeting;

/**
 * This robot's current state and motion record, as the battle state hands it out.
 */
public interface OwnHistory extends SelfState {
    double getEnergy();

    /**
     * The motion record read by other components; OwnHistoryRecorder returns the live self view.
     */
    History getHistory();

    /**
     * Last time this robot was moving (velocity not zero), or the round start.
     */
    long getLastMoveTime();

    /**
     * Takes in the current tick; called once per status.
     */
    void record();
}
