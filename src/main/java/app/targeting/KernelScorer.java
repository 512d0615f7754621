/*
 * Scores a simulated path by how dangerous the angles are at which waves reach it. Each matches
 * call tests every still-active wave and wall origin against one predicted position. A wave that
 * breaks there is removed, and its danger is added: a weighted sum of kernel terms between its
 * profile angles and the hit angle. The first wave matched in a call counts toward value; later
 * ones and all wall origins count toward bonus. copy gives each branch its own active masks, so
 * removals stay within that branch.
 */
package app.targeting;

import static app.targeting.MathUtil.bearing;
import static app.targeting.MathUtil.clamp;
import static app.targeting.MathUtil.distanceBetween;
import static app.targeting.MathUtil.normalizeAngle;

import java.util.List;

public final class KernelScorer implements Evaluator {

  private final EnemyScan env;
  private final RoundStatus stats;
  private final List candidates;
  private final List profiles;
  private final List extras;
  /**
   * One bit per entry in candidates; a cleared bit means that wave has already broken on this
   * path.
   */
  private final BitMask activeWaves;
  private final BitMask activeExtras;
  /**
   * Danger from waves after the first matched in a call and from wall origins, reported by bonus.
   */
  private double pendingScore;
  private final int generation;
  private double score;
  private boolean dirty;

  public KernelScorer(
      EnemyScan env,
      RoundStatus stats,
      List candidates,
      List profiles,
      List extras) {
    this.env = env;
    this.stats = stats;
    this.candidates = candidates;
    this.profiles = profiles;
    this.extras = extras;
    this.activeWaves = BitMask.create(candidates.size(), true);
    this.activeExtras = BitMask.create(extras.size(), true);
    this.pendingScore = 0.0;
    this.generation = 0;
    this.score = 0.0;
  }

  private KernelScorer(KernelScorer other) {
    this.env = other.env;
    this.stats = other.stats;
    this.candidates = other.candidates;
    this.profiles = other.profiles;
    this.extras = other.extras;
    this.activeWaves = new BitMask(other.activeWaves);
    this.activeExtras = new BitMask(other.activeExtras);
    this.pendingScore = other.pendingScore;
    this.generation = other.generation + 1;
    // Each branch's value counts only the waves it matches itself, while the bonus carries over
    // from the parent.
    this.score = 0.0;
    this.dirty = generation > 1;
  }

  @Override
  public final Evaluator copy() {
    return new KernelScorer(this);
  }

  @Override
  public final double value() {
    return score;
  }

  @Override
  public final double bonus() {
    return pendingScore;
  }

  @Override
  public final boolean isFull() {
    if (activeWaves.isEmpty() && activeExtras.isEmpty()) {
      return true;
    }
    return false;
  }

  @Override
  public final boolean matches(Kinematic kin) {
    boolean matched = false;
    IntIterator it = activeWaves.iterator();
    while (it.hasNext()) {
      int index = it.nextInt();
      BulletOrigin origin = (BulletOrigin) candidates.get(index);
      Bearing hit;
      if ((hit = matchHit(kin, origin)) != null) {
        it.remove();
        WaveProfile profile = (WaveProfile) profiles.get(index);
        // Kernel width is 30 units of arc at the hit distance, so a wave origin 300 away gives 0.1
        // radians.
        double width = 30.0 / distanceBetween(origin.getPosition(), hit.origin);
        DoubleList angles = profile.angles;
        DoubleList weights = profile.weights;
        List snapshots = profile.snapshots;
        int i = 0;
        double sum = 0.0;
        for (DoubleIterator angleIt = angles.iterator(); angleIt.hasNext(); ) {
          double angle = angleIt.nextDouble();
          double weight = weights.get(i);
          Candidate bin = (Candidate) snapshots.get(i);
          // mix weights the plain profile term against the bin's pair data. It stays 1 when the
          // bin has no count or no pairs, and then only the plain term counts.
          double mix = 1.0;
          if (bin.count > 0 && !bin.pairs.isEmpty()) {
            double binSum = 0.0;
            // Against a single opponent only the pair data is used. Otherwise mix is 0.5 times
            // 10/count clamped to [0.01, 1], so 20 samples give 0.25 and 10 or fewer give 0.5.
            if (stats.getOtherCount() == 1) {
              mix = 0.0;
            } else {
              mix = 0.5 * clamp(0.01, 10.0 / bin.count, 1.0);
            }
            PairCursor cursor = bin.pairs.iterator();
            while (cursor.hasNext()) {
              double key = cursor.key();
              double value = cursor.value();
              double delta;
              // Pair keys shift the profile angle, and only shifts that land within one radian of
              // the hit angle contribute.
              if (Math.abs(delta = normalizeAngle(angle + key - hit.theta)) < 1.0) {
                binSum += value * kernel(width, delta);
              }
              cursor.advance();
            }
            sum += (1.0 - mix) * weight * binSum;
          }
          sum += mix * weight * kernel(width, normalizeAngle(angle - hit.theta));
          i++;
        }
        double gain = origin.getWeight() * sum;
        // Only the first wave matched in this call adds to value; any further ones go to the
        // bonus.
        if (matched) {
          pendingScore += gain;
        } else {
          score += gain;
        }
        matched = true;
        dirty = true;
      }
    }
    IntIterator extraIt = activeExtras.iterator();
    while (extraIt.hasNext()) {
      int index = extraIt.nextInt();
      BulletOrigin origin = (BulletOrigin) extras.get(index);
      Bearing hit;
      if ((hit = matchHit(kin, origin)) != null) {
        extraIt.remove();
        // Wall origins use the bearing from the origin to env's position instead of a profile.
        // They add a quarter of weight times kernel, all of it to the bonus.
        double density =
            kernel(
                    30.0 / distanceBetween(origin.getPosition(), hit.origin),
                    normalizeAngle(bearing(origin.getPosition(), env.getPosition()) - hit.theta))
                * 0.5;
        double gain = 0.5 * origin.getWeight() * density;
        pendingScore += gain;
      }
    }
    return matched;
  }

  /**
   * The returned Bearing keeps the body position as its origin and the angle from the wave source
   * to the body as theta.
   */
  private static Bearing matchHit(Kinematic kin, BulletOrigin origin) {
    // A hit means the wave front reaches the body at the position within one tick of that time.
    if (origin.timeUntilAdjusted(kin.getTime(), kin.getPosition()) <= 1.0) {
      return Bearing.of(kin.getPosition(), origin.getPosition());
    }
    return null;
  }

  /**
   * Returns 1/(1 + 0.656532328·r²) with r = delta/width: 1 at zero offset, about 0.60 at r = 1,
   * and falling toward 0 beyond.
   */
  private static double kernel(double width, double delta) {
    double ratio = delta / width;
    return 1.0 / (1.0 + ratio * 0.656532328 * ratio);
  }
}
