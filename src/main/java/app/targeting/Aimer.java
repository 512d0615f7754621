/*
 * Steers the radar each tick from scan history. While fewer opponents have been scanned than are
 * alive, it spins in one direction. Once every living opponent has been seen, it locks onto one
 * chosen by selectTarget and aims just past that opponent's last known bearing. Scanning or losing
 * the target clears the choice so the next update picks again, and a cool gun also forces a fresh
 * pick.
 */
package app.targeting;

import static app.targeting.MathUtil.argMax;
import static app.targeting.MathUtil.argMin;
import static app.targeting.MathUtil.bearing;
import static app.targeting.MathUtil.distanceBetween;
import static app.targeting.MathUtil.fill;
import static app.targeting.MathUtil.mapIndices;
import static app.targeting.MathUtil.maxIndex;
import static app.targeting.MathUtil.minIndex;
import static app.targeting.MathUtil.normalizeAngle;
import static app.targeting.MathUtil.sign;
import static app.targeting.MathUtil.signOr;

import robocode.Rules;
import robocode.ScannedRobotEvent;

public final class Aimer implements BattleEventAdapter, Resettable, TickListener, Observer {

  /**
   * Ids scanned this round and still alive; comparing its size with the living count chooses
   * between spinning and locking.
   */
  private final IdSet pendingIds = new IntHashSet();
  private final BattleState robot;
  private final SelfState self;
  /**
   * Id of the locked opponent; zero means none is chosen.
   */
  private int target = 0;
  /**
   * Turn sign, plus or minus one, used both for sweeping and for the overshoot past the target.
   */
  private int direction = 1;

  public Aimer(BattleState robot) {
    this.robot = robot;
    this.self = robot.getOwnHistory();
  }

  @Override
  public final void onRoundStart() {
    pendingIds.clear();
    target = 0;
    // The first sweep turns toward the field center.
    direction = sign(angleOffset(robot.getField().getCenter()));
  }

  @Override
  public final void onScannedRobot(int id, ScannedRobotEvent event) {
    pendingIds.add(id);
    // Scanning the target clears it, so the following update reselects using the fresh data.
    if (id == target) {
      target = 0;
    }
  }

  @Override
  public final void onRobotDeath(int id) {
    pendingIds.remove(id);
    if (id == target) {
      target = 0;
    }
  }

  @Override
  public final void update(TickContext ctx) {
    // keep turning in the current direction until every enemy has been seen
    if (pendingIds.size() < robot.getOtherCount() || robot.getOtherCount() <= 0) {
      sweep(ctx, direction);
    } else {
      if (target == 0) {
        selectTarget();
      } else if (ctx.getGunHeat() == 0.0) {
        // When the gun is cool, a fresh choice is made.
        selectTarget();
      }
      WaveView scan = robot.getLastRecord(target);
      double base = angleOffset(scan.getPosition());
      // Only scans at most 30 ticks old are used for locking; older ones fall back to sweeping.
      if (robot.getTime() - scan.getTime() <= 30L) {
        // Farthest distance the target can have moved since the scan; the 1e-9 floor keeps the
        // spread nonzero on the scan tick itself.
        double drift =
            Math.max(
                1e-9,
                Rules.MAX_VELOCITY * (robot.getTime() - scan.getTime()));
        double dist = distanceBetween(self.getPosition(), scan.getPosition());
        // Angular overshoot drift/dist: 3 ticks at 8 per tick gives 24, and at 400 away that is
        // 0.06 radians. Once drift comes within 30 of the distance, the spread is infinite and the
        // radar sweeps instead.
        double spread = drift > dist - 30.0 ? Double.POSITIVE_INFINITY : drift / dist;
        if (spread != Double.POSITIVE_INFINITY) {
          double aimOffset = base + direction * spread;
          double absoluteAim = self.getHeading() + aimOffset;
          // These are the bearings of all seen opponents relative to the overshoot aim; fill and
          // minIndex on them decide whether the lock is kept this tick.
          double[] errors = computeErrors(pendingIds, absoluteAim);
          fill(errors, direction);
          if (minIndex(errors) <= 0) {
            setAim(ctx, aimOffset);
            return;
          }
        }
        sweep(ctx, direction);
      } else {
        sweep(ctx, direction);
      }
    }
  }

  /**
   * Picks a target from the candidates by their bearing relative to the heading and turns the
   * direction toward it, passing the old direction to signOr. With no candidates it only logs and
   * leaves the target unchanged.
   */
  private void selectTarget() {
    IndexSet set = selectCandidates();
    if (set.size() > 0) {
      double[] errors = computeErrors(set, self.getHeading());
      int index = argBestIndex(errors);
      this.target = set.get(index);
      direction = signOr(errors[index], direction);
    } else {
      Log.logger.info(
          "{} enemies.size = {}, others = {}",
          robot.getTime(),
          set.size(),
          robot.getOtherCount());
    }
  }

  /**
   * An angle beyond one tick's radar turn rate makes both bounds an infinity of its sign, and a
   * smaller one makes them zero. Bounds already set earlier in the tick are left alone; only the
   * aim is always overwritten.
   */
  private static void setAim(TickContext ctx, double angle) {
    double sweep;
    if (Math.abs(angle) > RobocodeRules.radarTurnRate) {
      sweep = sign(angle) * Double.POSITIVE_INFINITY;
    } else {
      sweep = 0.0;
    }
    if (!ctx.hasLowerBound()) {
      ctx.setLowerBound(sweep);
    }
    if (!ctx.hasUpperBound()) {
      ctx.setUpperBound(sweep);
    }
    ctx.setAim(angle);
  }

  /**
   * An infinite angle always exceeds the turn rate, so any unset bound becomes infinite in that
   * direction.
   */
  private static void sweep(TickContext ctx, int direction) {
    setAim(ctx, direction * Double.POSITIVE_INFINITY);
  }

  private double angleOffset(Point point) {
    return normalizeAngle(absoluteBearing(point) - self.getHeading());
  }

  private double absoluteBearing(Point point) {
    return bearing(self.getLocation(), point);
  }

  /**
   * Collects the pending ids whose last scan is no later than that of the first id in iteration
   * order; that first id always qualifies.
   */
  private IndexSet selectCandidates() {
    Printer set = new TextPrinter();
    if (pendingIds.size() > 0) {
      int index = pendingIds.first();
      long scanTime = robot.getLastRecord(index).getTime();
      for (IntIterator it = pendingIds.iterator(); it.hasNext(); ) {
        int id = it.nextInt();
        if (robot.getLastRecord(id).getTime() <= scanTime) {
          set.add(id);
        }
      }
      if (set.isEmpty()) {
        throw new IllegalStateException();
      }
    }
    return set;
  }

  /**
   * Returns the signed bearing of each id's last known position relative to the given heading, in
   * the order of ids.
   */
  private double[] computeErrors(IndexList ids, double heading) {
    return mapIndices(
        ids,
        i -> normalizeAngle(absoluteBearing(robot.getLastRecord(i).getPosition()) - heading));
  }

  @Override
  public final void paint(BattleEvent event) {}

  /**
   * Compares the positions of minIndex and maxIndex to pick an index. When they coincide, it
   * returns whichever of argMin and argMax has the larger magnitude, so errors -0.4 and 0.3 pick
   * the -0.4 entry.
   */
  private static int argBestIndex(double[] values) {
    int max = maxIndex(values);
    int min;
    if ((min = minIndex(values)) > max) {
      return argMax(values);
    }
    if (max > min) {
      return argMin(values);
    }
    int lowest = argMin(values);
    int highest = argMax(values);
    if (Math.abs(values[lowest]) > Math.abs(values[highest])) {
      return lowest;
    }
    return highest;
  }
}
