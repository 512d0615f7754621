/*
 * Record of one of our bullets: shot and launch point taken from its origin at construction, then
 * the Robocode bullet and its outcome filled in by BulletTracker.
 */
package app.targeting;

import robocode.Bullet;

final class FiredBullet implements BulletRecord {
    private FiredShot shot;
    private Point position;
    Bullet bullet;
    boolean active = true;
    boolean missed = false;
    Bullet hitBullet = null;
    /**
     * Stays -1 until a hit on a robot is recorded.
     */
    int hitIndex = -1;

    FiredBullet(BulletOrigin origin) {
        shot = origin.getShot();
        position = origin.getPosition();
    }

    @Override
    public FiredShot getShot() {
        return shot;
    }

    @Override
    public Point getPosition() {
        return position;
    }

    @Override
    public boolean isActive() {
        return active;
    }
}
