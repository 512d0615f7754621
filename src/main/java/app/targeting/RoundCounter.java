package app.targeting;

/**
 * Counts the rounds of the battle and logs each start.
 */
public final class RoundCounter implements EventListener {
    private final int rounds;
    private int round;

    public RoundCounter(final int rounds) {
        this.rounds = rounds;
    }

    @Override
    public void onRoundStart() {
        // Pre-increment makes the first round log as 1 of N, not 0.
        Log.logger.info("round {} of {}", ++round, rounds);
    }
}
