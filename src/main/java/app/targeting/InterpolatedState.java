/*
 * Holds one robot state estimated for a time with no exact record: RoundBattleState.getStateAt
 * builds it from the one or two nearest snapshots, giving the requested time, an interpolated
 * lateral angle, a clamped advance speed and an interpolated position.
 */
package app.targeting;

// Robot state estimated from the recorded snapshots around a given time
public final class InterpolatedState implements WaveView
{
    private long time;
    private double lateral;
    private double advance;
    private Point position;

    public InterpolatedState(long time, double lateral, double advance, final Point position)
    {
        this.time = time;
        this.lateral = lateral;
        this.advance = advance;
        this.position = new MutablePoint(position);
    }

    @Override
    public final long getTime()
    {
        return time;
    }

    @Override
    public final double getLateral()
    {
        return lateral;
    }

    @Override
    public final double getAdvance()
    {
        return advance;
    }

    @Override
    public final Point getPosition()
    {
        return position;
    }

    @Override
    public final String toString()
    {
        return Strings.describe(this);
    }
}
