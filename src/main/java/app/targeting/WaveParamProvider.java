package app.targeting;

/**
 * Source of WaveParams for a shooter and target at a tick.
 */
public interface WaveParamProvider
{
    /**
     * Features of a target relative to a shooter at a given tick.
     */
    WaveParams paramsAt(final int shooter, final int target, final long time);
}
