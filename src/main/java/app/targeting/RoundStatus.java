package app.targeting;

// Basic state of each tick.
public interface RoundStatus extends RoundInfo, TimeKeyed
{
    @Override
    int getRoundNumber();

    @Override
    long getTime();

    @Override
    int getOtherCount();

}
