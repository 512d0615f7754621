package app.targeting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.IntToDoubleFunction;
import java.util.function.ToDoubleFunction;

import robocode.robotinterfaces.peer.ITeamRobotPeer;
import robocode.util.Utils;

/**
 * Angles, distances, points and small array helpers. Angles follow Robocode: radians, 0 is north,
 * clockwise positive.
 */
public final class MathUtil {

  /** Side argument of {@link #offset}: the midpoint. */
  public static final int CENTER = 0;
  /** Side argument of {@link #offset}: turned a quarter turn counter-clockwise about the start. */
  public static final int LEFT = -1;
  /** Side argument of {@link #offset}: turned a quarter turn clockwise about the start. */
  public static final int RIGHT = 1;

  /** Tolerance of {@link #isClose}. */
  public static final double EPSILON = 1e-9;

  private MathUtil() {
  }

  // ---- angles and distances

  /** Absolute bearing from a to b. */
  public static double bearing(final Point a, final Point b) {
    // The arguments are (dx, dy), swapped from the usual order, so 0 is north; for example, b due
    // east of a gives pi/2.
    return Math.atan2(b.getX() - a.getX(), b.getY() - a.getY());
  }

  /** Same as {@link #bearing}. */
  public static double angleTo(final Point a, final Point b) {
    return bearing(a, b);
  }

  /** Wraps an angle into [-pi, pi). */
  public static double normalizeAngle(final double angle) {
    return Utils.normalRelativeAngle(angle);
  }

  /** Euclidean distance between a and b. */
  public static double distance(final Point a, final Point b) {
    return Math.hypot(b.getX() - a.getX(), b.getY() - a.getY());
  }

  /** Same as {@link #distance}. */
  public static double distanceBetween(final Point a, final Point b) {
    return distance(a, b);
  }

  /** Same as {@link #distance}. */
  public static double distanceAlong(final Point a, final Point b) {
    return distance(a, b);
  }

  /** A new point dist away from p along heading angle. */
  public static MutablePoint project(final Point p, final double angle, final double dist) {
    return new MutablePoint().setPolar(p, angle, dist);
  }

  /** Same as {@link #project}. */
  public static MutablePoint pointAt(final Point p, final double angle, final double dist) {
    return project(p, angle, dist);
  }

  /**
   * A new point from a and b: {@link #CENTER} is their midpoint; {@link #LEFT} / {@link #RIGHT} is b
   * turned a quarter turn counter-clockwise / clockwise about a.
   */
  public static MutablePoint offset(final Point a, final Point b, final int side) {
    if (side == CENTER) {
      // The midpoint; the other sides keep the full distance a to b.
      return lerpPoint(a, b, 0.5);
    }
    // side times pi/2 turns clockwise for RIGHT and counter-clockwise for LEFT; the result is as
    // far from a as b is.
    return project(a, bearing(a, b) + side * (Math.PI / 2.0), distance(a, b));
  }

  /** The centre of the battlefield the robot is on (the default 800x600 field before a peer exists). */
  public static Point center() {
    // Read on every call, so the centre follows the field of the current battle once the peer is
    // set.
    final ITeamRobotPeer peer = BaseRobot.peerHolder.peer;
    if (peer == null) {
      return new MutablePoint(400.0, 300.0);
    }
    return new MutablePoint(peer.getBattleFieldWidth() / 2.0, peer.getBattleFieldHeight() / 2.0);
  }

  /** The angle whose sine is ratio (clamped to [-1, 1]), e.g. the maximum escape angle from 8 / bullet speed. */
  public static double arcSin(final double ratio) {
    // Clamping keeps asin from returning NaN when a ratio falls just outside [-1, 1]. For example,
    // 8 / 11 gives about 0.814 rad.
    return Math.asin(clamp(-1.0, ratio, 1.0));
  }

  // ---- interpolation

  /** a at t = 0, b at t = 1, extrapolated outside [0, 1]. */
  public static double lerp(final double a, final double b, final double t) {
    return a + (b - a) * t;
  }

  /** Heading interpolation the shorter way round, extrapolated outside [0, 1], in [0, 2pi). */
  public static double lerpAngle(final double a, final double b, final double t) {
    // The difference is wrapped first, so 350 to 10 degrees at t = 0.5 gives 0 degrees, not 180.
    return Utils.normalAbsoluteAngle(a + Utils.normalRelativeAngle(b - a) * t);
  }

  /** A new point on the line through a (t = 0) and b (t = 1). */
  public static MutablePoint lerpPoint(final Point a, final Point b, final double t) {
    return new MutablePoint(lerp(a.getX(), b.getX(), t), lerp(a.getY(), b.getY(), t));
  }

  // ---- scalars

  /** x limited to [lo, hi]. */
  public static double clamp(final double lo, final double x, final double hi) {
    // If lo > hi the result is lo; a NaN x gives NaN.
    return Math.max(lo, Math.min(x, hi));
  }

  /** Whether lo <= x <= hi. */
  public static boolean between(final double lo, final double x, final double hi) {
    return lo <= x && x <= hi;
  }

  /** Whether a and b differ by less than {@link #EPSILON}. */
  public static boolean isClose(final double a, final double b) {
    // Strictly less than: values exactly EPSILON apart count as different.
    return Math.abs(a - b) < EPSILON;
  }

  /** Negation of {@link #isClose}. */
  public static boolean differs(final double a, final double b) {
    return !isClose(a, b);
  }

  /** -1, 0 or 1 (0 also for NaN). */
  public static int sign(final double x) {
    // NaN fails both tests and gives 0.
    return x > 0.0 ? 1 : x < 0.0 ? -1 : 0;
  }

  /** The sign of x, or fallback when x is zero or NaN. */
  public static int signOr(final double x, final int fallback) {
    final int s = sign(x);
    return s != 0 ? s : fallback;
  }

  /** Smallest integer value not below x, e.g. sqrt(10) gives 4. */
  public static double roundUp(final double x) {
    return Math.ceil(x);
  }

  /** |x|, floored at a tiny positive value so it can be divided by. */
  public static double magnitude(final double x) {
    // The sign is dropped. For example, 0 gives 1e-9, so dividing by it yields 1e9 instead of
    // infinity.
    return Math.max(Math.abs(x), EPSILON);
  }

  /**
   * A length given for the standard 36-px robot, in pixels. Robots are 36 px on every field, so
   * the length is returned as it is.
   */
  public static double scaleOf(final double length) {
    return length;
  }

  /** factor, or 0 when it is not finite (e.g. 1/0 with nothing to weigh). */
  public static double toNormFactor(final double factor) {
    // Both infinities and NaN give 0.
    return Double.isFinite(factor) ? factor : 0.0;
  }

  // ---- arrays

  /** Scales values in place so they sum to 1; values summing to 0 are left as they are. */
  public static void normalize(final double[] values) {
    double sum = 0.0;
    for (final double v : values) {
      sum += v;
    }
    // Only an exact 0 sum is skipped. For example, {1, 3} becomes {0.25, 0.75}.
    if (sum != 0.0) {
      for (int i = 0; i < values.length; i++) {
        values[i] /= sum;
      }
    }
  }

  /** {@link #normalize} that returns the array. */
  public static double[] normalizeAll(final double[] values) {
    normalize(values);
    return values;
  }

  /** Throws if one of the first n values is NaN or infinite. */
  public static void validate(final double[] values, final int n) {
    // Only the first n values are checked; an n beyond the length throws
    // ArrayIndexOutOfBoundsException.
    for (int i = 0; i < n; i++) {
      if (!Double.isFinite(values[i])) {
        throw new IllegalStateException("value " + i + " is " + values[i]);
      }
    }
  }

  /** f of each item, in order. */
  public static <T> double[] mapToDoubles(final List<T> items, final ToDoubleFunction<? super T> f) {
    // An empty list gives an empty array.
    final double[] result = new double[items.size()];
    for (int i = 0; i < result.length; i++) {
      result[i] = f.applyAsDouble(items.get(i));
    }
    return result;
  }

  /** The sum of f over the items; 0 for none (also for a null collection, e.g. a missing group). */
  public static <T> double sumOf(final Collection<T> items, final ToDoubleFunction<? super T> f) {
    double sum = 0.0;
    // null is treated like an empty collection and gives 0.
    if (items != null) {
      for (final T item : items) {
        sum += f.applyAsDouble(item);
      }
    }
    return sum;
  }

  /** The items grouped by key, keys and items in encounter order. */
  public static <T, K> Map<K, List<T>> groupBy(final Iterable<T> items,
      final Function<? super T, ? extends K> key) {
    final Map<K, List<T>> groups = new LinkedHashMap<>();
    for (final T item : items) {
      // Each group is created once; LinkedHashMap keeps the keys in first-seen order.
      groups.computeIfAbsent(key.apply(item), k -> new ArrayList<>()).add(item);
    }
    return groups;
  }

  /** Index of the first smallest value, -1 for an empty array. */
  public static int minIndex(final double[] values) {
    int best = -1;
    for (int i = 0; i < values.length; i++) {
      // best < 0 takes index 0 first, and the strict comparison keeps the first of equal values. A
      // NaN never wins a comparison, but a NaN at index 0 is kept.
      if (best < 0 || values[i] < values[best]) {
        best = i;
      }
    }
    return best;
  }

  /** Index of the first largest value, -1 for an empty array. */
  public static int maxIndex(final double[] values) {
    int best = -1;
    for (int i = 0; i < values.length; i++) {
      // Same rules as minIndex: ties go to the first, and a NaN only wins at index 0.
      if (best < 0 || values[i] > values[best]) {
        best = i;
      }
    }
    return best;
  }

  /** Same as {@link #minIndex}. */
  public static int argMin(final double[] values) {
    return minIndex(values);
  }

  /** Same as {@link #maxIndex}. */
  public static int argMax(final double[] values) {
    return maxIndex(values);
  }

  /** Sets every element to value. */
  public static void fill(final double[] values, final double value) {
    Arrays.fill(values, value);
  }

  /** f of each id in the list, in list order. */
  public static double[] mapIndices(final IndexList ids, final IntToDoubleFunction f) {
    final double[] result = new double[ids.size()];
    for (int k = 0; k < result.length; k++) {
      // Calls get once per position; with an IntHashSet each call walks from the start.
      result[k] = f.applyAsDouble(ids.get(k));
    }
    return result;
  }
}
