package app.targeting;

/**
 * This robot is paused when it has not moved since an earlier tick.
 */
public final class PauseDetector implements MoveSource {
    private final OwnHistory history;

    public PauseDetector(final OwnHistory history) {
        this.history = history;
    }

    @Override
    public boolean isPaused() {
        // Moved at 40 and now at 42 gives paused. A tick with motion, or time 0, gives not paused.
        return history.getLastMoveTime() < history.getTime();
    }
}
