/*
 * Reports released tracked bullets: when the BulletHitTracker store releases a pooled entry, its
 * TrackedBullet goes to each TrackedBulletListener registered on that tracker.
 */
package app.targeting;

/**
 * Callback notifying {@link TrackedBulletListener TrackedBulletListeners} when a tracked bullet is released.
 */
final class BulletHitCallback implements Callback {
    private BulletHitTracker owner;

    BulletHitCallback(final BulletHitTracker owner) {
        this.owner = owner;
    }

    @Override
    public final void onRelease(final Object pooled) {
        final TrackedBullet bw = (TrackedBullet) ((WaveFactory) pooled).createWaveObject();
        // Listeners are read from the tracker on each release, so ones subscribed after
        // construction are notified too.
        for (final TrackedBulletListener l : (Iterable<TrackedBulletListener>) owner.getListeners()) {
            l.onBulletRemoved(bw);
        }
    }
}
