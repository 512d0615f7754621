/*
 * Callback for our own fired bullets, given shot, launch point and bullet.
 */
package app.targeting;

import robocode.Bullet;

public interface BulletFiredListener extends Listener {
    void onBulletFired(FiredShot shot, Point launchPoint, Bullet bullet);
}
