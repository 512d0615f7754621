/*
 * Learns where robots end up relative to bullet waves and turns that into firing angles. When a
 * bullet's end point is known, onBulletHit measures its angle from the wave origin against each
 * tracked robot's bearing at the tick before firing, divides by the maximum escape angle and
 * stores the result in a kd-tree per shooter and target, keyed by movement and wave features.
 * createTarget looks up the nearest samples for the current key and returns weighted angle
 * offsets; refine rebuilds a candidate when its stats have changed since it was made.
 */
package app.targeting;

import robocode.Bullet;
import robocode.HitByBulletEvent;

// Targeting subsystem. Collects guess-factor samples from observed bullets
// and turns them into weighted firing angles.
public final class Targeter implements Searcher, NoopBulletListener
{
    private final BattleState battle;
    private final IntPairFunction statsByBot;
    private final MovementProvider movement;
    private final WaveParamProvider waveFactory;

    public Targeter(final Injector injector, final BattleState battle, final MovementProvider movement,
                    final WaveParamProvider waveFactory)
    {
        this.battle = battle;
        this.statsByBot = LazyGrid.create(injector, TargetStats::new);
        this.movement = movement;
        this.waveFactory = waveFactory;
    }

    @Override
    public final void onBulletTick(final BulletHandle bullet, final int victim, final long time)
    {
        final WaveView state;
        final int shooter = bullet.id();
        // Victims with no recorded state are skipped; otherwise the victim's estimated position at
        // that tick serves as the bullet's end point.
        if ((state = battle.getStateAt(victim, time)) != BattleState.emptyState)
            onBulletHit(shooter, bullet, state.getPosition());
    }

    @Override
    public final void onBulletHit(final int bot, final BulletHandle bullet, final HitByBulletEvent event)
    {
        final Bullet b = event.getBullet();
        // The bullet's own coordinates at the hit serve as the end point.
        onBulletHit(bot, bullet, new MutablePoint(b.getX(), b.getY()));
    }

    private void onBulletHit(
            final int bot,
            final BulletOrigin origin,
            final Point position
    ) {
        // Absolute angle from the wave origin to the end point, compared below with each target's
        // bearing.
        final double angle = MathUtil.angleTo(origin.position(), position);
        final double escapeAngle = origin.getMaxEscapeAngle();

        // sample every robot tracked at the tick before firing, except the shooter
        for (IntIterator it = WaveMath.getTargets(this.battle, origin).intIterator(); it.hasNext(); ) {
            final int target = it.nextInt();
            final TargetStats stats = (TargetStats) statsByBot.apply(bot, target);
            // State, features and bearing are all taken at the tick before firing, the same tick
            // WaveMath.getTargets uses to pick targets.
            final long time = origin.fireTime() - 1L;

            final WaveView state = battle.getStateAt(target, time);
            final MovementState moves = movement.movementAt(target, time);
            final WaveParams params = waveFactory.paramsAt(bot, target, time);
            final double bearing = WaveMath.bearingOffset(origin, state);
            final double inverseDistance = WaveMath.inverseDistance(origin, state);
            final double offset;
            // Offsets beyond 1.2 escape angles are dropped; with escape angle 0.5, an offset of
            // 0.55 is kept and stored as 1.1 times direction, while 0.65 is discarded.
            if (Math.abs(offset = MathUtil.normalizeAngle(angle - bearing)) < escapeAngle * 1.2)
                addSample(stats, offset / escapeAngle * params.direction, inverseDistance, moves, params);
        }
    }

    private void addSample(
            final TargetStats stats,
            final double offset,
            final double weight,
            final MovementState moves,
            final WaveParams params
    ) {
        stats.guessFactors.insert(weightsFor(moves, params), new GuessFactorSample(offset, weight));
        // Records the battle tick; refine compares it with the candidate's time to spot newer
        // samples.
        stats.lastUpdateTime = battle.getTime();
    }

    @Override
    public final Candidate refine(final Candidate candidate, BulletOrigin origin) {
        final TargetStats stats;
        // A mismatch means samples were added after the candidate was built, so a new one is made;
        // otherwise the same object comes back, which WaveProfileCache checks by identity.
        if ((stats = (TargetStats) statsByBot.apply(candidate.bot, candidate.target)).lastUpdateTime != candidate.time)
            return createTarget(candidate.bot, candidate.target, origin, stats);
        return candidate;
    }

    @Override
    public final Candidate createTarget(
            final int bot,
            final int target,
            BulletOrigin origin
    ) {
        return createTarget(bot, target, origin, (TargetStats) statsByBot.apply(bot, target));
    }

    private Candidate createTarget(final int bot, final int target, final BulletOrigin origin,
                                   final TargetStats statistics) {
        final KdTree tree;
        final int sampleCount;
        // The neighbor count k is derived from the square root of the sample count through
        // MathUtil.roundUp.
        int k = (int) MathUtil.roundUp(Math.sqrt(sampleCount = (tree = statistics.guessFactors).size()));
        long time = origin.fireTime() - 1L;
        final MovementState moves = movement.movementAt(target, time);
        final WaveParams params = waveFactory.paramsAt(bot, target, time);
        final KnnResult neighbors;
        final double[] weights = ArrayUtil.toArray(neighbors = tree.kNearest(weightsFor(moves, params), k));
        int i = 0;
        for (NeighborIterator it = neighbors.iterator(); it.hasNext(); ++i) {
            // Each neighbor's weight is multiplied by its stored inverse distance, so samples
            // observed closer to the wave origin count more.
            weights[i] *= ((GuessFactorSample) it.next()).weight;
            it.advance();
        }

        // Weights are normalized before being paired with offsets below.
        MathUtil.normalize(weights);
        final DoubleList pairs = new DoubleList(neighbors.size() << 1);
        double escapeAngle = origin.getMaxEscapeAngle();
        int j = 0;
        for (NeighborIterator it = neighbors.iterator(); it.hasNext(); ++j) {
            pairs.skip(2);
            // The stored factor is turned back into an angle offset for this wave; factor 0.5 with
            // escape angle 0.6 and direction 1 gives 0.3.
            pairs.add(((GuessFactorSample) it.next()).offset * escapeAngle * params.direction);
            pairs.add(weights[j]);
            it.advance();
        }

        // Carries lastUpdateTime so refine can detect newer samples, plus the total sample count.
        return new Candidate(bot, target, statistics.lastUpdateTime, new PairView(pairs), sampleCount);
    }

    // search key of the kd-tree
    static double[] weightsFor(final MovementState moves, final WaveParams params) {
        // Six features are normalized together; the array length also sizes each TargetStats
        // kd-tree, and the 1e-20 keeps the last term finite when timeSinceReverse is 0.
        return MathUtil.normalizeAll(new double[]{
                Math.abs(moves.velocity) * 0.125,
                Math.abs(moves.lateralVelocity * params.direction) * (1.0 / scale),
                Math.abs(params.relativeHeading),
                params.distance * 0.001,
                1.0 / (1.0 + moves.acceleration / 14.0),
                1.0 / (1e-20 + moves.timeSinceReverse)
        });
    }

    /**
     * Divisor for the lateral speed feature in weightsFor.
     */
    private static final double scale = RobocodeRules.maxTurnRate;
}
