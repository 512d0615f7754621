package app.targeting;

import java.awt.Graphics2D;
import java.util.List;
import java.util.function.Consumer;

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
import robocode.robotinterfaces.IAdvancedEvents;
import robocode.robotinterfaces.IBasicEvents3;
import robocode.robotinterfaces.IPaintEvents;

/**
 * The listener handed to Robocode: forwards every event to the injected {@link EventListener}s,
 * paints through the {@link Observer}s, and holds the per-tick {@link #loop}.
 */
public final class BasicEventListener implements IBasicEvents3, IAdvancedEvents, IPaintEvents {
    private final List<EventListener> listeners;
    private final List<TickDriver> drivers;
    private final List<Observer> observers;

    /**
     * The robot of the current round; builds the components on the first status.
     */
    BaseRobot robot;

    /**
     * One tick, run before each rescan: checkBreaks, then onTick on every EventListener, then the
     * TickListeners through the drivers. It must not end the turn; the rescan does.
     */
    final Runnable loop = this::tick;

    /**
     * The three lists are fetched once, here; the loops walk them by index on every event.
     */
    public BasicEventListener(final ListenerFactory factory) {
        listeners = factory.listeners(EventListener.class);
        drivers = factory.listeners(TickDriver.class);
        observers = factory.listeners(Observer.class);
    }

    private void tick() {
        // Every tick starts with initRobot, so the components exist even on a tick with no earlier
        // event.
        robot.initRobot();
        forEach(EventListener::checkBreaks);
        forEach(EventListener::onTick);
        // Drivers run last, after every EventListener has seen checkBreaks and onTick.
        for (int i = 0; i < drivers.size(); i++)
            drivers.get(i).drive(BaseRobot.peerHolder.peer);
    }

    // by index, so a component injected while events are delivered does not break the loop
    private void forEach(final Consumer<EventListener> call) {
        for (int i = 0; i < listeners.size(); i++)
            call.accept(listeners.get(i));
    }

    @Override
    public void onStatus(final StatusEvent event) {
        // The first status of the battle arrives before run(): the components must exist for it.
        robot.initRobot();
        forEach(l -> l.onStatus(event));
    }

    @Override
    public void onCustomEvent(final CustomEvent event) {
        // Round start is announced first, so listeners are reset before they see this same custom
        // event.
        if (event.getCondition() instanceof RoundStartEvent)
            forEach(EventListener::onRoundStart);
        forEach(l -> l.onCustomEvent(event));
    }

    @Override
    public void onScannedRobot(final ScannedRobotEvent event) {
        forEach(l -> l.onScannedRobot(event));
    }

    @Override
    public void onRobotDeath(final RobotDeathEvent event) {
        forEach(l -> l.onRobotDeath(event));
    }

    @Override
    public void onBulletHit(final BulletHitEvent event) {
        forEach(l -> l.onBulletHit(event));
    }

    @Override
    public void onBulletHitBullet(final BulletHitBulletEvent event) {
        forEach(l -> l.onBulletHitBullet(event));
    }

    @Override
    public void onBulletMissed(final BulletMissedEvent event) {
        forEach(l -> l.onBulletMissed(event));
    }

    @Override
    public void onHitByBullet(final HitByBulletEvent event) {
        forEach(l -> l.onHitByBullet(event));
    }

    @Override
    public void onHitRobot(final HitRobotEvent event) {
        forEach(l -> l.onHitRobot(event));
    }

    @Override
    public void onHitWall(final HitWallEvent event) {
        forEach(l -> l.onHitWall(event));
    }

    @Override
    public void onDeath(final robocode.DeathEvent event) {
        forEach(l -> l.onDeath(event));
    }

    @Override
    public void onWin(final WinEvent event) {
        forEach(l -> l.onWin(event));
    }

    @Override
    public void onRoundEnded(final RoundEndedEvent event) {
        forEach(l -> l.onRoundEnded(event));
    }

    @Override
    public void onBattleEnded(final BattleEndedEvent event) {
        forEach(l -> l.onBattleEnded(event));
    }

    @Override
    public void onSkippedTurn(final SkippedTurnEvent event) {
        forEach(l -> l.onSkippedTurn(event));
    }

    @Override
    public void onPaint(final Graphics2D graphics) {
        // A fresh canvas per paint, wrapping only this call's graphics; observers run in list
        // order.
        final BattleEvent canvas = new BattleEvent(graphics);
        for (int i = 0; i < observers.size(); i++)
            observers.get(i).paint(canvas);
    }
}
