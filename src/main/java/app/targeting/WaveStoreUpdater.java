package app.targeting;

/**
 * Stores the set of tracked robots in the wave store at the end of every tick's events, after
 * the deaths of that tick; the round start stores times -1 and 0.
 */
public final class WaveStoreUpdater implements EventListener {
    private final RoundStatusTracker roundStatus;
    private final RobotSlots robots;

    public WaveStoreUpdater(final RoundStatusTracker roundStatus, final RobotSlots robots) {
        this.roundStatus = roundStatus;
        this.robots = robots;
    }

    @Override
    public void onTick() {
        final long time = roundStatus.getTime();
        // Time 0 is left to the round start, which stores times -1 and 0.
        if (time > 0L)
            robots.waves.store(time);
    }
}
