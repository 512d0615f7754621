package app.targeting;

/**
 * Where one shooter is likely to aim at one target for a wave: bearing offsets (keys, radians)
 * with their weights (values), built from the shooter's samples on that target.
 */
public final class Candidate {

    /** Shooter index. */
    final int bot;
    /** Target index. */
    final int target;
    /** The samples' last update time when this candidate was built. */
    final long time;
    /**
     * Bearing offsets with their weights, as described above.
     */
    final PairView pairs;
    /** Number of samples the shooter had on the target. */
    final int count;

    public Candidate(final int bot, final int target, final long time, final PairView pairs, final int count) {
        this.bot = bot;
        this.target = target;
        this.time = time;
        this.pairs = pairs;
        this.count = count;
    }
}
