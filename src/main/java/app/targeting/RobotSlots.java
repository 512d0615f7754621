/*
 * Keeps one RobotSlot per robot index and fills them from events: onStatus appends this robot's
 * snapshot each tick, onScannedRobot turns a scan into an absolute position stored in the scanned
 * robot's slot, and onRobotDeath deactivates a slot and removes its index from a scratch set.
 * WaveStore reads that scratch set through getScratchBuffer when it stores an entry, and
 * getTrackedRobots answers from those entries.
 */
package app.targeting;

import java.util.Collection;
import java.util.function.Predicate;

import robocode.RobotStatus;
import robocode.ScannedRobotEvent;
import robocode.StatusEvent;

// Registry of robot slots by index; slot 0 is this robot.
public final class RobotSlots
        implements RobotRegistry,
        BattleEventAdapter, EventListener
{
    // slots by robot index
    public final LazyArray slots;
    private final RobotSlot selfSlot;

    final WaveStore waves;
    private final IntSet scratch;

    public RobotSlots(final Injector injector, final int count)
    {
        // Sized to count, with RobotSlot::new receiving each slot's index.
        this.slots = new LazyArray(count, RobotSlot::new);
        this.selfSlot = (RobotSlot) this.slots.apply(0);
        // WaveStore stores what this supplier returns, the live scratch set, wrapped in a new
        // IntSet inside a RobotSetEntry.
        this.waves = injector.inject(new WaveStore(this::getScratchBuffer));
        this.scratch = IntSet.of(count);
    }

    public final RobotSlot getSlot(final int i)
    {
        return (RobotSlot) slots.apply(i);
    }

    public final RobotSet getScratchBuffer()
    {
        return scratch;
    }

    @Override
    public final RobotSet getTrackedRobots(final long time)
    {
        return waves.getEntry(time).robots;
    }

    @Override
    public final Iterable getActiveRobots()
    {
        return Lists.filter(this.slots.values(), (Predicate<RobotSlot>) slot -> slot.isTracking());
    }

    public final Iterable getEnemyRobots()
    {
        return Lists.filter(this.slots.values(), (Predicate<RobotSlot>) slot -> {
            // Index 0 is this robot, so enemies are tracking slots above index 0.
            return (slot.index > 0) && slot.isTracking();
        });
    }

    // status (clear robot state between rounds)
    @Override
    public final void onStatus(final StatusEvent event)
    {
        // on round reset, reset all robots
        if (event.getStatus().getTime() == 0L) {
            // At tick 0 the scratch set and every slot are reset before this tick's own snapshot
            // is added, so slot 0 starts the round with only that record.
            scratch.reset(scratch.size);
            for (final RobotSlot slot : (Collection<RobotSlot>) slots.values())
                slot.reset();
        }

        // record own state
        final RobotStatus status = event.getStatus();
        // Own snapshot uses index 0 and the absolute status coordinates; onScannedRobot reads it
        // as the observer position.
        selfSlot.add(
                new RobotSnapshot(
                        0,
                        status.getTime(),
                        status.getEnergy(),
                        status.getHeadingRadians(),
                        status.getVelocity(),
                        new MutablePoint(status.getX(), status.getY())
                )
        );
    }

    @Override
    public final void onScannedRobot(final int i, final ScannedRobotEvent event)
    {
        final RobotSlot slot = getSlot(i);
        // Relies on onStatus having stored a record this round; with selfSlot.lastRecord null,
        // self.getPosition() throws NullPointerException.
        final Kinematic self = selfSlot.lastRecord;
        final MutablePoint position;
        (position = new MutablePoint()).setPolar(self.getPosition(),
                self.getLateral() + event.getBearingRadians(),
                event.getDistance());
        // The point is placed the scanned distance from own position along own lateral value plus
        // the scan bearing.
        slot.add(
                new RobotSnapshot(
                        i,
                        event.getTime(),
                        event.getEnergy(),
                        event.getHeadingRadians(),
                        event.getVelocity(),
                        position
                )
        );
    }

    @Override
    public void onRobotDeath(final int i)
    {
        final RobotSlot slot;
        (slot = getSlot(i)).active = false;
        // Removes the dead robot from the scratch set that WaveStore reads the next time it stores
        // an entry.
        scratch.remove(slot.index);
    }
}
