/*
 * Gives a robot's movement state at a tick; Targeter uses it for search keys.
 */
package app.targeting;

public interface MovementProvider
{
    MovementState movementAt(final int target, final long time);
}
