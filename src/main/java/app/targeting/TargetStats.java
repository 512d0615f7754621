package app.targeting;

// Targeting data for one shooter/target pair
final class TargetStats implements Resettable
{
    private int shooter;
    private int target;

    // collected guess-factor samples
    final KdTree guessFactors;
    long lastUpdateTime;

    TargetStats(final int shooter, final int target)
    {
        // Dimension count is taken from a sample key, so it follows any change to weightsFor.
        guessFactors = new ManhattanKdTree(Targeter.weightsFor(MovementState.DEFAULT, WaveParams.DEFAULT).length);
        // -1 is before any tick, so the first sample always makes cached candidates stale.
        lastUpdateTime = -1;
        this.shooter = shooter;
        this.target = target;
    }

    // samples are kept across resets
    @Override
    public final void reset()
    {
    }
}
