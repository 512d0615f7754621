package app.targeting;

import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Collections;
import java.util.Queue;
import java.util.function.Function;

import robocode.BulletHitBulletEvent;
import robocode.HitByBulletEvent;

/**
 * Matches bullet events to tracked bullets and notifies {@link TrackedBulletListener TrackedBulletListeners}.
 * Events without a match are queued. Its store holds the enemy shots published by other stores
 * (see {@link FireSourceListener}), and it is the {@link WaveGeometry} over them.
 */
public final class BulletHitTracker extends EventSubscription
        implements BattleEventAdapter, Resettable, WaveGeometry, EnemyFireListener, FireSourceListener {
    public final BulletStore waves;
    /**
     * Unmatched events are queued here; reset empties both queues.
     */
    public final Queue pendingBulletHits = new ArrayDeque<>();
    public final Queue pendingHits = new ArrayDeque<>();
    public final BattleState battle;

    /**
     * Creates the tracker.
     *
     * @param injector injector passed to the bullet store
     * @param battle battle state
     */
    public BulletHitTracker(final Injector injector, final BattleState battle) {
        super(TrackedBulletListener.class);
        this.battle = battle;
        waves = BulletStoreFactory.create(injector, battle, new BulletHitCallback(this), (Function<BulletOrigin, TrackedBullet>) TrackedBullet::new);
    }

    /**
     * Clears the queued events.
     */
    @Override
    public final void reset() {
        pendingBulletHits.clear();
        pendingHits.clear();
    }

    /**
     * Marks the matching tracked bullet as hit by a bullet, or queues the event.
     *
     * @param index enemy index
     * @param e hit event instance.
     */
    @Override
    public final void onBulletHitBullet(final int index, final BulletHitBulletEvent e) {
        // If no tracked bullet matches, the event is kept for later instead of being dropped.
        if (!matchBulletHit(index, e)) {
            pendingBulletHits.add(new BulletEventRecord(index, e));
        }
    }

    /**
     * Resolves the matching tracked bullet and notifies listeners, or queues the event.
     *
     * @param index enemy index that fired the bullet.
     * @param e hit event instance.
     */
    @Override
    public final void onHitByBullet(final int index, final HitByBulletEvent e) {
        if (!matchHit(index, e)) {
            pendingHits.add(new BulletEventRecord(index, e));
        }
    }

    public final boolean matchBulletHit(final int index, final BulletHitBulletEvent e) {
        final WaveFactory waveBullet;
        // Matches by enemy index, the bullet object and the event time.
        if ((waveBullet = (WaveFactory) BulletStoreBase.find(waves, index, e.getHitBullet(), e.getTime())) != null) {
            ((TrackedBullet) waveBullet.createWaveObject()).setBullet(e.getBullet());
            return true;
        }
        return false;
    }

    public final boolean matchHit(final int enemyIndex, final HitByBulletEvent e) {
        final WaveFactory waveBullet;
        if ((waveBullet = (WaveFactory) BulletStoreBase.find(waves, enemyIndex, e.getBullet(), e.getTime())) != null) {
            final TrackedBullet wave;
            (wave = (TrackedBullet) waveBullet.createWaveObject()).setIndex(0);
            dispatchHit(enemyIndex, wave, e);
            return true;
        }
        return false;
    }

    /**
     * Keeps its own tracked bullet for an enemy shot registered elsewhere.
     *
     * @param wave the shot
     * @param source origin point
     */
    @Override
    public final void onFireSource(final FiredShot wave, final Point source) {
        waves.getOrCreate(wave, source);
    }

    @Override
    public final Collection getUnits() {
        return waves.getBullets();
    }

    /**
     * Only unresolved bullets are waves to dodge.
     *
     * @return active tracked bullets
     */
    @Override
    public final Iterable getWaves() {
        return getActiveUnits();
    }

    /**
     * No wall sources are tracked here: this store holds enemy bullets only.
     *
     * @return an empty list
     */
    @Override
    public final Iterable getExtras() {
        return Collections.emptyList();
    }

    /**
     * Resolves a bullet found to have hit another robot and passes the sample on as
     * {@link TrackedBulletListener#onBulletTick}.
     *
     * @param handle tracked bullet (one of {@link #getUnits()})
     * @param robotIndex robot it hit
     * @param fireTime tick the evidence starts at
     */
    @Override
    public final void onWaveBreak(final BulletHandle handle, final int robotIndex, final long fireTime) {
        ((TrackedBullet) handle).setIndex(robotIndex);
        for (final TrackedBulletListener l : (Iterable<TrackedBulletListener>) getListeners()) {
            try {
                l.onBulletTick(handle, robotIndex, fireTime);
            } catch (final Throwable error) {
                Log.logger.error(error);
            }
        }
    }

    private void dispatchHit(final int enemyIndex, final TrackedBullet wave, final HitByBulletEvent event) {
        for (final TrackedBulletListener l : (Iterable<TrackedBulletListener>) getListeners()) {
            // A failing listener is logged so the others are still notified.
            try {
                l.onBulletHit(enemyIndex, wave, event);
            } catch (final Throwable error) {
                Log.logger.error(error);
            }
        }
    }

}
