/*
 * Queries for the robot set tracked at a tick and for robots currently tracked.
 */
package app.targeting;

public interface RobotRegistry
{
    RobotSet getTrackedRobots(final long time);

    Iterable getActiveRobots();
}
