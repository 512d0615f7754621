package app.targeting;

import robocode.HitByBulletEvent;

/**
 * {@link TrackedBulletListener} whose methods do nothing by default.
 */
public interface NoopBulletListener extends TrackedBulletListener {
    /**
     * Does nothing by default.
     */
    @Override
    default void onBulletHit(final int index, final BulletHandle wave, final HitByBulletEvent event) {}

    /**
     * Does nothing by default.
     */
    @Override
    default void onBulletTick(final BulletHandle wave, final int index, final long removalTime) {}

    /**
     * Does nothing by default.
     *
     * @param wave removed wave
     */
    @Override
    default void onBulletRemoved(final BulletHandle wave) {}
}
