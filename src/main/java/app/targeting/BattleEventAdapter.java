/*
 * Supplies empty default bodies for every BattleEventListener callback, so an implementer
 * overrides only the events it needs; RobotSlots, for instance, overrides just onScannedRobot and
 * onRobotDeath and lets the rest do nothing.
 */
package app.targeting;

import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.ScannedRobotEvent;

public interface BattleEventAdapter extends BattleEventListener
{
    @Override
    default void onRobotDeath(int i)
    {
    }

    @Override
    default void onBulletHitBullet(int i, BulletHitBulletEvent r)
    {
    }

    @Override
    default void onBulletHit(int i, BulletHitEvent r)
    {
    }

    @Override
    default void onHitRobot(int i, HitRobotEvent r)
    {
    }

    @Override
    default void onHitByBullet(int i, HitByBulletEvent r)
    {
    }

    @Override
    default void onScannedRobot(int i, ScannedRobotEvent r)
    {
    }
}
