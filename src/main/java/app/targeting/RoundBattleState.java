/*
 * Implements the battle state: the constructor registers this robot's name as id 0, creates the
 * round tracker, robot slots and wave store updater through the injector, and keeps the fixed
 * battle properties. Queries go to the round tracker or to RobotSlots; robots with no record yield
 * placeholder objects, and getStateAt fills gaps between recorded snapshots by linear
 * interpolation.
 */
package app.targeting;

import java.util.Collections;
import java.util.List;

import robocode.Rules;

// the battle instance for the round.
public final class RoundBattleState implements BattleState
{
    // round counter + name table
    private final RoundStatusTracker roundStatus;
    private final NameTable names;

    private final Field field;

    private final int roundCount;
    private final double gunCoolingRate;

    // robot collection
    private final RobotSlots robots;

    public OwnHistory ownHistory;
    public MoveSource movement;

    public RoundBattleState(final Injector injector, final RobotProperties properties)
    {
        names = new NameTable();
        // Own name must receive id 0 from the fresh table, matching slot 0 in RobotSlots; any
        // other id stops construction with AssertionError.
        if (names.getId(properties.getName()) != 0)
            throw new AssertionError();

        final int others = properties.getOthers();
        roundStatus = injector.inject(new RoundStatusTracker(others));
        injector.inject(new NameReset(names));
        // One slot per other robot plus one for this robot.
        robots = injector.inject(new RobotSlots(injector, 1 + others));
        field = new FieldImpl(properties.getBattleFieldWidth(), properties.getBattleFieldHeight());
        roundCount = properties.getNumRounds();
        gunCoolingRate = properties.getGunCoolingRate();

        injector.inject(new WaveStoreUpdater(roundStatus, robots));
    }

    @Override
    public final RoundStatus getRoundStatus()
    {
        return roundStatus.current;
    }

    @Override
    public final int getRoundNumber()
    {
        return roundStatus.getRoundNumber();
    }

    @Override
    public final long getTime()
    {
        return roundStatus.getTime();
    }

    @Override
    public final int getOtherCount()
    {
        return roundStatus.getOtherCount();
    }

    @Override
    public final double getGunCoolingRate()
    {
        return gunCoolingRate;
    }

    @Override
    public final RobotInfo getRobot(final int i)
    {
        return robots.getSlot(i);
    }

    // recorded state at the given time, interpolated between the nearest records when needed
    @Override
    public final WaveView getStateAt(final int bot, final long time)
    {
        final RobotSlot slot = robots.getSlot(bot);
        // No record this round gives the shared empty sentinel, which callers compare by identity.
        if (slot.lastRecord == null)
            return WaveSnapshot.EMPTY;
        final TimedBuffer buffer = slot.history.history;
        // The unmodifiable view of the buffer items is made once and kept on the buffer for later
        // calls.
        if (buffer.view == null)
            buffer.view = Collections.unmodifiableList(buffer.items);
        final List list = buffer.view;
        final int index;
        // An exact time match returns the stored record itself; a negative result carries the
        // insertion point as -index - 1, decoded below.
        if ((index = TimedQueue.search(list, time)) >= 0)
            return (WaveView) list.get(index);
        final int size;
        if ((size = list.size()) == 0)
            throw new IllegalStateException("MoveStateLerper: buf.size = 0");
        // With a single record its values are reused unchanged at the requested time.
        if (size == 1) {
            final WaveView only = (WaveView) list.get(0);
            return new InterpolatedState(time, only.getLateral(), only.getAdvance(), only.getPosition());
        }
        int upper;
        // upper is the first record later than time; past the last record it is pulled back to the
        // last index, so with records at 10 and 20 a query for 25 uses both and t = 1.5,
        // extrapolating.
        if ((upper = -index - 1) == size)
            upper--;
        final int lower;
        // A time before the first record uses records 0 and 1; with records at 10 and 20, time 5
        // gives t = -0.5.
        if (upper == 0) {
            lower = 0;
            upper = 1;
        } else {
            lower = upper - 1;
        }
        final WaveView before = (WaveView) list.get(lower);
        final WaveView after = (WaveView) list.get(upper);
        final long start = before.getTime();
        // Fraction of the way between the two records; records at 10 and 14 with time 11 give t =
        // 0.25.
        final double t = 1.0 * (time - start) / (after.getTime() - start);
        // Advance speed is clamped to plus or minus Rules.MAX_VELOCITY, which matters when t lies
        // outside 0 to 1; angle and position are not clamped.
        return new InterpolatedState(time,
                MathUtil.lerpAngle(before.getLateral(), after.getLateral(), t),
                MathUtil.clamp(-Rules.MAX_VELOCITY, MathUtil.lerp(before.getAdvance(), after.getAdvance(), t), Rules.MAX_VELOCITY),
                MathUtil.lerpPoint(before.getPosition(), after.getPosition(), t));
    }

    @Override
    public final String getRobotName(final int i)
    {
        final String s;
        // Ids without a name give the text (null) rather than null.
        return (s = (String) names.table.apply(i)) == null ? "(null)" : s;
    }

    @Override
    public final RobotSet getTrackedRobots(final long time)
    {
        return robots.getTrackedRobots(time);
    }

    @Override
    public final Iterable getActiveRobots()
    {
        return robots.getActiveRobots();
    }

    @Override
    public final Iterable getEnemyRobots()
    {
        return robots.getEnemyRobots();
    }

    @Override
    public final WaveRecord getLastRecord(final int target)
    {
        final WaveRecord c;
        // RobotSnapshot.DEFAULT is returned when the robot has no record this round.
        return (c = robots.getSlot(target).lastRecord) == null ? RobotSnapshot.DEFAULT : c;
    }

    @Override
    public final WaveRecord getWaveRecord(final int target, final long time)
    {
        final RobotSlot slot = robots.getSlot(target);
        // The history buffer's lookup picks the record for the time; the lastRecord check only
        // covers a robot not yet seen this round.
        if (slot.lastRecord != null)
            return (WaveRecord) slot.history.history.lookup(time);
        return RobotSnapshot.DEFAULT;
    }

    @Override
    public final OwnHistory getOwnHistory()
    {
        return ownHistory;
    }

    @Override
    public final Field getField()
    {
        return field;
    }

    @Override
    public final void markHit(final int target)
    {
        // Only the destroyed flag changes; active stays as it is, and the slot's reset clears the
        // flag at the next round.
        robots.getSlot(target).destroyed = true;
    }

    @Override
    public final boolean isPaused()
    {
        // Forwards to the movement source that RobotFactory assigns after construction.
        return movement.isPaused();
    }
}
