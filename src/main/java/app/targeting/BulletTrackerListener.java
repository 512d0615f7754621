/*
 * Store callback that holds its BulletTracker; release notifications take no action.
 */
package app.targeting;

final class BulletTrackerListener implements Callback {
    private BulletTracker owner;

    BulletTrackerListener(BulletTracker owner) {
        this.owner = owner;
    }

    @Override
    public void onRelease(Object t) {
    }
}
