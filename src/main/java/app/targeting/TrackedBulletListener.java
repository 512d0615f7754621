package app.targeting;

import robocode.HitByBulletEvent;

/**
 * Listener notified about tracked bullets.
 */
public interface TrackedBulletListener extends Listener {
    /**
     * Called when a tracked bullet hit us.
     *
     * @param enemyIndex index of the enemy that owns the bullet.
     * @param wave tracked bullet.
     * @param event hit event.
     */
    void onBulletHit(int enemyIndex, BulletHandle wave, HitByBulletEvent event);

    /**
     * Called when a tracked bullet is released.
     *
     * @param wave removed wave.
     */
    void onBulletRemoved(BulletHandle wave);

    /**
     * Called with a tracked bullet, an index and a time.
     *
     * @param wave tracked bullet.
     * @param index enemy index.
     * @param time game time.
     */
    void onBulletTick(BulletHandle wave, int index, long time);
}
