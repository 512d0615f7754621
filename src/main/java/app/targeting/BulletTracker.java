/*
 * Follows each of our bullets from firing to its outcome. On firing, the store supplies an entry
 * for the shot and launch point, and a FiredBullet made from it is keyed by the Robocode bullet.
 * Miss, bullet-collision and hit events look that record up, store the outcome and clear its
 * active flag. Outcome events for bullets never seen through onBulletFired find no record and are
 * ignored.
 */
package app.targeting;

import java.util.HashMap;
import java.util.Map;

import robocode.Bullet;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;

public final class BulletTracker implements BattleEventAdapter, BulletFiredListener, EventListener {
    private final BulletStore store;
    /**
     * Keyed by the Robocode Bullet so that outcome events can reach the record created at firing.
     */
    private final Map<Bullet, FiredBullet> bulletMap = new HashMap<>();
    private final BattleState context;

    public BulletTracker(Injector injector, BattleState context) {
        this.context = context;
        store = BulletStoreFactory.create(
            injector, context, new BulletTrackerListener(this), FiredBullet::new
        );
    }

    @Override
    public void onBulletMissed(BulletMissedEvent event) {
        var tb = bulletMap.get(event.getBullet());
        if (tb != null) {
            tb.missed = true;
            tb.active = false;
        }
    }

    @Override
    public void onBulletHitBullet(int robotIndex, BulletHitBulletEvent event) {
        var tb = bulletMap.get(event.getBullet());
        if (tb != null) {
            tb.hitBullet = event.getHitBullet();
            tb.active = false;
        }
    }

    @Override
    public void onBulletHit(int robotIndex, BulletHitEvent event) {
        var tb = bulletMap.get(event.getBullet());
        if (tb != null) {
            tb.hitIndex = robotIndex;
            tb.active = false;
        }
    }

    @Override
    public void onBulletFired(FiredShot shot, Point launchPos, Bullet bullet) {
        // The casts rely on the store handing out WaveFactory entries and on the FiredBullet::new
        // constructor given to the store factory.
        var factory = (WaveFactory) store.getOrCreate(shot, launchPos);
        var tb = (FiredBullet) factory.createWaveObject();
        tb.bullet = bullet;
        bulletMap.put(bullet, tb);
    }
}
