package app.targeting;

import robocode.Bullet;

/**
 * Shots kept by a {@link BulletStore}, one node (a {@link WaveFactory}) per shot.
 */
public interface BulletStoreBase {
    /**
     * Stores a new shot and tells the store's {@link FireSourceListener FireSourceListeners}.
     *
     * @param shot shooter, fire tick and power
     * @param origin position the shot was fired from
     * @return the new node
     */
    Object add(FiredShot shot, Point origin);

    /**
     * Returns this store's node for the same shooter and fire tick, storing the shot if there is
     * none. Nobody else is told.
     *
     * @param shot shooter, fire tick and power
     * @param origin position the shot was fired from
     * @return the existing or new node
     */
    Object getOrCreate(FiredShot shot, Point origin);

    /**
     * @return live view of the stored nodes
     */
    Iterable getNodes();

    /**
     * Finds the node of a Robocode bullet: same shooter, same power, and the bullet lies on the
     * node's wave front at {@code time}. Unresolved nodes win over resolved ones, then the closest.
     *
     * @param store store to search
     * @param index shooter index
     * @param bullet the Robocode bullet
     * @param time tick of the event
     * @return the matching node, or {@code null}
     */
    static Object find(final BulletStoreBase store, final int index, final Bullet bullet, final long time) {
        final Point at = new MutablePoint(bullet.getX(), bullet.getY());
        Object best = null;
        double bestError = Double.POSITIVE_INFINITY;
        // The cast means getNodes must yield only WaveFactory nodes.
        for (final WaveFactory node : (Iterable<WaveFactory>) store.getNodes()) {
            // Only this shooter's nodes at the bullet's power, within 0.01, can match.
            if (node.getIndex() != index || Math.abs(node.getPower() - bullet.getPower()) > 0.01) {
                continue;
            }
            // Up to one bullet step off the front, which absorbs the tick ordering of the event.
            double error = Math.abs(node.distanceTo(at) - node.offsetAt(time));
            // The node's speed is the tolerance, e.g. speed 14 rejects fronts more than 14 off the
            // bullet.
            if (error > node.getSpeed()) {
                continue;
            }
            // Builds the node's wave only to check whether it is still active; a wave that is not
            // Checkable counts as unresolved.
            final Object wave = node.createWaveObject();
            if (wave instanceof Checkable && !((Checkable) wave).isActive()) {
                // Past any front error, so a resolved node is taken only when nothing else fits.
                error += 1000.0;
            }
            if (error < bestError) {
                bestError = error;
                best = node;
            }
        }
        return best;
    }
}
