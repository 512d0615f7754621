package app.targeting;

import robocode.Bullet;

/**
 * {@link BulletHandle} kept by {@link BulletHitTracker}.
 */
public final class TrackedBullet extends NodeBase implements BulletHandle {
    /**
     * Starts unresolved; setBullet and setIndex both resolve it, and nothing resets it.
     */
    private boolean unresolved = true;
    private Bullet bullet = null;
    private int index = -1;

    TrackedBullet(final BulletOrigin origin) {
        super(origin);
    }

    /**
     * Indicates whether the bullet is still unresolved.
     *
     * @return {@code true} if unresolved, {@code false} once resolved.
     */
    @Override
    public final boolean isActive() {
        return unresolved;
    }

    public final void setBullet(final Bullet bullet) {
        this.bullet = bullet;
        unresolved = false;
    }

    public final void setIndex(final int index) {
        this.index = index;
        unresolved = false;
    }

    @Override
    public final String toString() {
        return BulletOrigin.describe(this);
    }
}
