package app.targeting;

import robocode.Bullet;

/**
 * Told about each bullet our gun fires.
 */
public interface BulletListener extends Listener {
    /**
     * Called with the Robocode bullet our gun fired.
     */
    void onBulletFired(Bullet bullet);
}
