/*
 * Mutable tracking fields for one wave, with the round info and field they refer to; reset
 * restores no wave time (-1), unknown bearing (NaN), zero velocity and one shot.
 */
package app.targeting;

// Tracking state for a wave, cleared by reset()
public final class TrackedWave
{
    final RoundInfo roundInfo;
    final Field field;

    long waveTime;
    double bearing;
    double velocity;
    int shots;
    long lastSeenTime;

    public TrackedWave(RoundInfo roundInfo,
                       final Field field)
    {
        this.field = field;
        this.roundInfo = roundInfo;
        reset();
    }

    public final void reset()
    {
        waveTime = -1;
        bearing = Double.NaN;
        velocity = 0D;
        shots = 1;
        lastSeenTime = 0;
    }
}
