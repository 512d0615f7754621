package app.targeting;

import java.util.Collection;

/**
 * Store of tracked {@link BulletRecord}s.
 */
public interface BulletStore extends BulletStoreBase {
    /**
     * This returns all tracked bullet records.
     */
    Collection<BulletRecord> getBullets();

    Iterable<? extends BulletRecord> getBulletIterable();
}
