/*
 * Holds a point and the angle from the target toward the origin; of() builds one, and construction
 * fails on a NaN angle.
 */
package app.targeting;

import static app.targeting.MathUtil.bearing;

final class Bearing {

  final Point origin;
  final double theta;

  private Bearing(Point origin, double theta) {
    this.origin = origin;
    if (Double.isNaN(theta)) {
      throw new RuntimeException("theta is NaN");
    } else {
      this.theta = theta;
    }
  }

  static Bearing of(Point origin, Point target) {
    return new Bearing(new MutablePoint(origin), bearing(target, origin));
  }
}
