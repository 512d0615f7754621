package app.targeting;

import java.util.Collection;

/**
 * Store of tracked bullets: one wrapper of type {@code T} per stored shot.
 */
public interface BulletStore<T> extends BulletStoreBase {
    /**
     * This returns all tracked bullet records.
     */
    Collection<T> getBullets();

    Iterable<T> getBulletIterable();
}
