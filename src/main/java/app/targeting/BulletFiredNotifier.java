/*
 * Turns each Robocode bullet-fired event into a shot record stamped with the current battle time
 * and the bullet's power. It then hands that record, our robot's position at that moment and the
 * bullet to every registered BulletFiredListener.
 */
package app.targeting;

import robocode.Bullet;

public final class BulletFiredNotifier extends EventSubscription implements BulletListener {
    private final BattleState context;
    private final SelfState state;

    public BulletFiredNotifier(BattleState context) {
        super(BulletFiredListener.class);
        this.context = context;
        // Taken once here; the position is read from it at each fired event, so listeners see
        // where we stood when the bullet left.
        state = context.getOwnHistory();
    }

    @Override
    public void onBulletFired(Bullet bullet) {
        var shot = new ShotRecord(0, context.getTime(), bullet.getPower());
        var position = state.getPosition();

        for (var listener : listeners()) {
            listener.onBulletFired(shot, position, bullet);
        }
    }
}
