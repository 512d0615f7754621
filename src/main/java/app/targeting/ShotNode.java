package app.targeting;

import java.util.function.Function;

/**
 * One shot in a {@link ShotStore}, with a copy of its origin and the wrapper made for it once.
 */
final class ShotNode implements WaveFactory {
    private final ShotStore store;
    private final FiredShot shot;
    private final Point position;
    private final Object waveObject;
    private boolean released;

    /**
     * wrap receives this node before the constructor has returned.
     */
    ShotNode(final ShotStore store, final FiredShot shot, final Point position, final Function wrap) {
        this.store = store;
        this.shot = shot;
        // Copied, so later changes to the caller's point do not shift the shot's origin.
        this.position = new MutablePoint(position);
        // Last, because the wrapper copies this node's values.
        waveObject = wrap.apply(this);
    }

    @Override
    public final FiredShot getShot() {
        return shot;
    }

    @Override
    public final Point getPosition() {
        return position;
    }

    /**
     * @return the wrapper made for this node, the same object on every call
     */
    @Override
    public final Object createWaveObject() {
        return waveObject;
    }

    /**
     * Releases this node once its wave can no longer reach anything.
     */
    @Override
    public final void update() {
        // Checked on every update. A spent node removes itself from the store.
        if (store.isSpent(this)) {
            release();
        }
    }

    /**
     * Removes this node from its store; later calls do nothing.
     */
    @Override
    public final void release() {
        if (!released) {
            // Set before remove, so a release reached again during removal does nothing and the
            // store sees one removal.
            released = true;
            store.remove(this);
        }
    }

    @Override
    public final String toString() {
        return BulletOrigin.describe(this);
    }
}
