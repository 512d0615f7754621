/*
 * Callbacks for battle events, each taking an int before the event data; RobotSlots uses that int
 * as the slot index, where 0 is this robot.
 */
package app.targeting;

import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.ScannedRobotEvent;

public interface BattleEventListener
        extends Listener
{
    void onRobotDeath(int i);

    void onBulletHitBullet(int i, BulletHitBulletEvent r);

    void onBulletHit(int i, BulletHitEvent r);

    void onHitRobot(int i, HitRobotEvent r);

    void onHitByBullet(int i, HitByBulletEvent r);

    void onScannedRobot(int i, ScannedRobotEvent r);
}
