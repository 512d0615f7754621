/*
 * Bullet origin that also exposes an update hook.
 */
package app.targeting;

public interface WaveSource extends BulletOrigin {
    void update();
}
