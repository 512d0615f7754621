package app.targeting;

import robocode.BattleEndedEvent;
import robocode.BulletHitBulletEvent;
import robocode.BulletHitEvent;
import robocode.BulletMissedEvent;
import robocode.CustomEvent;
import robocode.HitByBulletEvent;
import robocode.HitRobotEvent;
import robocode.HitWallEvent;
import robocode.RobotDeathEvent;
import robocode.RoundEndedEvent;
import robocode.ScannedRobotEvent;
import robocode.SkippedTurnEvent;
import robocode.StatusEvent;
import robocode.WinEvent;

/**
 * Raw Robocode events and the tick hooks, forwarded by {@link BasicEventListener} to every
 * injected component in injection order. Implementers override only what they need.
 */
public interface EventListener {
    /**
     * At time 0 this runs before onRoundStart, so per-round state is not set up yet on that first
     * call.
     */
    default void onStatus(final StatusEvent event) {
    }

    /**
     * Once per round, after the time-0 status and before the time-0 scans.
     */
    default void onRoundStart() {
    }

    /**
     * First hook of each tick's loop.
     */
    default void checkBreaks() {
    }

    /**
     * Each tick, after {@link #checkBreaks()} and before the {@link TickListener}s.
     */
    default void onTick() {
    }

    /**
     * At time 0 these scans arrive after onRoundStart, so per-round state set up there is already
     * in place.
     */
    default void onScannedRobot(final ScannedRobotEvent event) {
    }

    default void onRobotDeath(final RobotDeathEvent event) {
    }

    default void onBulletHit(final BulletHitEvent event) {
    }

    default void onBulletHitBullet(final BulletHitBulletEvent event) {
    }

    default void onBulletMissed(final BulletMissedEvent event) {
    }

    default void onHitByBullet(final HitByBulletEvent event) {
    }

    default void onHitRobot(final HitRobotEvent event) {
    }

    default void onHitWall(final HitWallEvent event) {
    }

    default void onDeath(final robocode.DeathEvent event) {
    }

    default void onWin(final WinEvent event) {
    }

    default void onRoundEnded(final RoundEndedEvent event) {
    }

    default void onBattleEnded(final BattleEndedEvent event) {
    }

    default void onSkippedTurn(final SkippedTurnEvent event) {
    }

    default void onCustomEvent(final CustomEvent event) {
    }
}
