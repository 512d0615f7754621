/*
 * Read access to round number, current time and the count of other robots.
 */
package app.targeting;

// a round counter
public interface RoundInfo extends Timed
{
    int getRoundNumber();

    @Override
    long getTime();

    int getOtherCount();
}
