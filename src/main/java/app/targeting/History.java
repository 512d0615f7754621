package app.targeting;

/**
 * This robot's own current state, in the same form as a scan of an enemy.
 */
public interface History extends EnemyScan {
}
