/*
 * Rates a planned path during the search. Each simulated tick adds danger from nearby enemies and
 * offers the position to the scorer. When the branch ends, a score blending wave danger with
 * average proximity danger is added to a running total. forWave starts a child goal for the next
 * wave, with a scorer copy and a reference danger taken at the wave.
 */
package app.targeting;

import static app.targeting.MathUtil.clamp;
import static app.targeting.MathUtil.distance;
import static app.targeting.MathUtil.magnitude;
import static app.targeting.MathUtil.project;
import static app.targeting.MathUtil.scaleOf;
import static app.targeting.MathUtil.toNormFactor;

import java.util.List;

public final class Rating implements SearchGoal {

  private final EnemyScan environment;
  private final List targets;
  private final double normFactor;
  private final Evaluator scorer;
  private double totalScore;
  private final int depth;
  private final double refDanger;
  private int ticks;
  private double dangerSum;

  public Rating(EnemyScan environment, List targets, List origins, Evaluator scorer) {
    this.environment = environment;
    this.targets = targets;
    // Wave danger is scaled by the inverse of the summed origin weights.
    this.normFactor = toNormFactor(1.0 / totalWeight(origins));
    this.scorer = scorer;
    this.totalScore = 0.0;
    this.depth = 0;
    // The root holds no reference danger; child goals made by forWave take it from the wave.
    this.refDanger = Double.NaN;
    this.ticks = 0;
    this.dangerSum = 0.0;
  }

  private Rating(Rating parent, WaveView wave) {
    this.environment = parent.environment;
    this.targets = parent.targets;
    this.normFactor = parent.normFactor;
    this.scorer = parent.scorer.copy();
    this.totalScore = parent.totalScore;
    this.depth = parent.depth + 1;
    this.refDanger = magnitude(danger(wave));
    this.ticks = 0;
    this.dangerSum = 0.0;
  }

  @Override
  public final boolean isGoalReached(Kinematic kin, Vector3 vec) {
    ticks++;
    double current = danger(kin);
    dangerSum += current;
    boolean matched = scorer.matches(kin);
    // A branch ends when its wave is matched at depth 1, after 130 ticks, or once no waves remain
    // and the action vector is zero.
    if ((depth == 1 && matched) || ticks >= 130 || (scorer.isFull() && vec.equals(Vector3.ZERO))) {
      double value = scorer.value();
      if (depth == 2) {
        value += scorer.bonus();
      }
      double average = dangerSum / ticks;
      // If 20·normFactor·value is 1 and average equals refDanger, the score is (1 + 1)·(1 + 1) =
      // 4; more proximity danger raises both factors.
      double score =
          (20.0 * normFactor * value + average / refDanger)
              * (1.0 + average / refDanger);
      totalScore += score;
      return true;
    }
    return false;
  }

  private double danger(Kinematic kin) {
    // Danger is measured 140 units ahead along the lateral direction, not at the body itself.
    Point position = project(kin.getPosition(), kin.getLateral(), 140.0);
    double total = 0.0;
    for (EnemyInfo target : (List<EnemyInfo>) targets) {
      double weight = 0.0;
      double dist;
      // Being within scaleOf(52) of an enemy adds 100, and within scaleOf(37) a further 100000.
      // Every enemy also adds its weight ratio, clamped to [0.25, 4], divided by its distance.
      if ((dist = distance(position, target.getPosition())) < scaleOf(52.0)) {
        weight = 100.0;
      }
      if (dist < scaleOf(37.0)) {
        weight += 100000.0;
      }
      total += weight + clamp(0.25, target.getWeight() / environment.getWeight(), 4.0) / dist;
    }
    return total;
  }

  @Override
  public final SearchGoal forWave(WaveView wave) {
    return new Rating(this, wave);
  }

  @Override
  public final double getScore() {
    return totalScore;
  }

  private static double totalWeight(List list) {
    double sum = 0.0;
    for (BulletOrigin origin : (List<BulletOrigin>) list) {
      sum += origin.getWeight();
    }
    return sum;
  }
}
