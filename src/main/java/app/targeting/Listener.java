package app.targeting;

import robocode.Bullet;

/**
 * Super-interface of the listeners an {@link EventSubscription} publishes to. The subscription
 * hands them out under this type, so the published calls are declared here with no-op defaults.
 */
public interface Listener {
    /**
     * No-op defaults let a listener implement only the calls it handles.
     */
    default void onBulletFired(final FiredShot shot, final Point launchPoint, final Bullet bullet) {
    }

    default void onWaveUpdate(final int robotIndex, final long fireTime, final double power) {
    }

    default void onWaveBreak(final BulletHandle handle, final int robotIndex, final long fireTime) {
    }
}
