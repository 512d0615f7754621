/*
 * Immutable value of one status: the round number, tick time and count of other robots, set once
 * in the constructor and read back through the RoundStatus getters.
 */
package app.targeting;

/**
 * Round number, time and number of other robots of one status.
 */
public final class RoundStatusRecord implements RoundStatus {
    private final int round;
    private final long time;
    private final int others;

    public RoundStatusRecord(final int round, final long time, final int others) {
        this.round = round;
        this.time = time;
        this.others = others;
    }

    @Override
    public int getRoundNumber() {
        return round;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public int getOtherCount() {
        return others;
    }
}
