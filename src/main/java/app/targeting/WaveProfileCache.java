package app.targeting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;

// Weakly-keyed memoization table of target profiles per bullet wave.
// A cached profile is refreshed in place when the targeter has newer data.
// Entries are dropped on round reset and on bullet events.
public final class WaveProfileCache
        implements RoundResettable, NoopBulletListener,
        Function<BulletOrigin, WaveProfile>
{
    private final BattleState battle;
    private final Searcher targeter;

    // weak keys, so profiles of finished bullets can be collected
    private final Map cache;

    public WaveProfileCache(final BattleState battle, final Searcher targeter)
    {
        cache = new WeakHashMap<>();
        this.battle = battle;
        this.targeter = targeter;
    }

    // clear the map on round reset
    @Override
    public final void reset() {cache.clear();}

    // and drop the entry on bullet events
    @Override
    public final void onBulletRemoved(final BulletHandle db)
    {
        cache.remove(db);
    }

    @Override
    public final WaveProfile apply(final BulletOrigin origin) {
        // in cache, just update in place
        final WaveProfile weightedTargets;
        // A cached profile is reused; only its candidates are refreshed, bearings and weights stay
        // as first computed.
        if ((weightedTargets = (WaveProfile) cache.get(origin)) != null) {
            final List candidates = weightedTargets.snapshots;
            for (int i = 0, size = candidates.size(); i < size; i++) {
                final Candidate candidate = (Candidate) candidates.get(i);
                final Candidate refined = targeter.refine(candidate, origin);
                // refine returns the same object when nothing changed, so identity decides whether
                // to replace.
                if (candidate != refined) candidates.set(i, refined);
            }
            return weightedTargets;
        }

        // not cached: build a new profile for this wave
        final DoubleList angles;
        final DoubleList weights;
        final List list;
        final RobotSet idx;
        angles = new DoubleList(10);
        weights = new DoubleList(10);
        double headingToMe = Double.NaN;
        double total = 0.0D;
        list = new ArrayList();

        // robots tracked at the tick before firing, without the shooter
        idx = WaveMath.getTargets(this.battle, origin);

        // at the very start of the first round, robots without a recorded state are kept
        final int shooter = origin.id();
        // At round 0, tick 0 no states exist yet, so empty states are accepted instead of skipping
        // every robot.
        final boolean nullmode = this.battle.getRoundNumber() == 0 && this.battle.getTime() == 0L;
        for (final IntIterator it = idx.intIterator(); it.hasNext(); ) {

            final int target = it.nextInt();
            // state as of the tick before the wave was fired
            final WaveView state;
            if ((state = this.battle.getStateAt(target, origin.fireTime() - 1L)) == BattleState.emptyState && !nullmode)
                continue;
            final double bearing = WaveMath.bearingOffset(origin, state);
            final double inverseDistance = WaveMath.inverseDistance(origin, state);

            angles.add(bearing);
            weights.add(inverseDistance);
            list.add(this.targeter.createTarget(shooter, target, origin));

            total += inverseDistance;

            // Index 0 is this robot, so its bearing becomes headingToMe.
            if (target == 0) {
                if (state instanceof InterpolatedState)
                    Log.instance.warn("lerping my own state");
                headingToMe = bearing;
            }
        }

        // Guards against division by zero when no robot was kept; weights then stay zero.
        if (total == 0.0D) total = 1E-30D;
        final double scale = 1D / total;
        // Scales weights so they sum to 1 across targets.
        for (int i = 0, size = weights.size; i < size; i++) weights.values[i] *= scale;

        // headingToMe stays NaN when this robot was not among the candidates
        if (!nullmode && Double.isNaN(headingToMe))
            Log.instance.warn("headingToMe is NaN");
        final WaveProfile w = new WaveProfile(headingToMe, angles, weights, list);
        cache.put(origin, w);

        return w;
    }
}
