package app.targeting;

// Data tuple for one observed bullet passage
final class GuessFactorSample
{
    /**
     * Roughly within -1.2 to 1.2, since larger offsets are never stored.
     */
    final double offset;  // bearing offset divided by escape angle, times direction
    final double weight;  // inverse distance from the wave origin

    GuessFactorSample(final double offset, final double weight)
    {
        this.offset = offset;
        this.weight = weight;
    }
}
