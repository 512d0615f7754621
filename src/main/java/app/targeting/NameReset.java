/*
 * Receives the Robocode events that name another robot, turns that name into an index through the
 * shared NameTable, and passes the original event on with the index to each subscribed listener,
 * so downstream components key their state by index instead of by name.
 */
package app.targeting;

import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.RobotDeathEvent;
import robocode.ScannedRobotEvent;

/**
 * Turns robot names into indices: re-sends the raw events that name a robot to every
 * {@link BattleEventListener}, with that robot's index (this robot is index 0).
 */
public final class NameReset extends EventSubscription implements EventListener {
    private final NameTable names;

    public NameReset(final NameTable names) {
        // The casts in every handler rely on listeners() yielding only instances of the class
        // registered here.
        super(BattleEventListener.class);
        this.names = names;
    }

    @Override
    public void onScannedRobot(final ScannedRobotEvent event) {
        // The index is looked up once before the loop, so every listener receives the same index
        // for this event.
        final int i = names.getId(event.getName());
        for (final Listener l : listeners())
            ((BattleEventListener) l).onScannedRobot(i, event);
    }

    @Override
    public void onRobotDeath(final RobotDeathEvent event) {
        final int i = names.getId(event.getName());
        for (final Listener l : listeners())
            ((BattleEventListener) l).onRobotDeath(i);
    }

    // the robot our bullet hit
    @Override
    public void onBulletHit(final BulletHitEvent event) {
        final int i = names.getId(event.getName());
        for (final Listener l : listeners())
            ((BattleEventListener) l).onBulletHit(i, event);
    }

    // the owner of the bullet ours hit
    @Override
    public void onBulletHitBullet(final BulletHitBulletEvent event) {
        // This event carries no robot name of its own, so the name comes from the other robot's
        // bullet.
        final int i = names.getId(event.getHitBullet().getName());
        for (final Listener l : listeners())
            ((BattleEventListener) l).onBulletHitBullet(i, event);
    }

    // the shooter
    @Override
    public void onHitByBullet(final HitByBulletEvent event) {
        final int i = names.getId(event.getName());
        for (final Listener l : listeners())
            ((BattleEventListener) l).onHitByBullet(i, event);
    }

    @Override
    public void onHitRobot(final HitRobotEvent event) {
        final int i = names.getId(event.getName());
        for (final Listener l : listeners())
            ((BattleEventListener) l).onHitRobot(i, event);
    }
}
