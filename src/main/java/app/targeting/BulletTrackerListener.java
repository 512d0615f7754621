package app.targeting;

/**
 * Tells its owner when the store releases one of our shots, so the owner can forget it.
 */
final class BulletTrackerListener implements Callback {
    private BulletTracker owner;

    BulletTrackerListener(BulletTracker owner) {
        this.owner = owner;
    }

    @Override
    public void onRelease(Object pooled) {
        owner.forget(((WaveFactory) pooled).createWaveObject());
    }
}
