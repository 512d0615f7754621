package app.targeting;

/**
 * The fireTime argument carries the start time of the evidence window for the break. Both hooks do
 * nothing by default, so each listener takes only the conclusion it uses.
 */
public interface EnemyFireListener extends Listener {
    /**
     * Robot {@code robotIndex} fired {@code power}, at the earliest at {@code fireTime}.
     */
    default void onWaveUpdate(int robotIndex, long fireTime, double power) {}

    /**
     * Bullet {@code handle} hit robot {@code robotIndex} around {@code fireTime}.
     */
    default void onWaveBreak(BulletHandle handle, int robotIndex, long fireTime) {}
}
