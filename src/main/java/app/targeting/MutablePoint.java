package app.targeting;

/**
 * A position that can be changed in place. Angles follow Robocode: 0 is north, clockwise,
 * so a step of d along heading a adds d*sin(a) to x and d*cos(a) to y.
 */
public final class MutablePoint implements Point {

  private double x;
  private double y;

  /**
   * Starts at (0, 0), Java's default for the fields.
   */
  public MutablePoint() {
  }

  /**
   * Copies the coordinates, so later changes to p do not move this point.
   */
  public MutablePoint(final Point p) {
    this(p.getX(), p.getY());
  }

  public MutablePoint(final double x, final double y) {
    this.x = x;
    this.y = y;
  }

  @Override
  public double getX() {
    return x;
  }

  @Override
  public double getY() {
    return y;
  }

  public MutablePoint set(final double x, final double y) {
    this.x = x;
    this.y = y;
    return this;
  }

  public MutablePoint set(final Point p) {
    return set(p.getX(), p.getY());
  }

  /** This point becomes the point dist away from origin along heading angle. */
  public MutablePoint setPolar(final Point origin, final double angle, final double dist) {
    // Origin (100, 100), angle pi/2 (east) and dist 50 give (150, 100).
    return set(origin.getX() + dist * Math.sin(angle), origin.getY() + dist * Math.cos(angle));
  }

  /** Moves this point dist along heading in place. */
  public MutablePoint advance(final double heading, final double dist) {
    // Passing this as the origin works because both coordinates are read before set writes them.
    return setPolar(this, heading, dist);
  }

  /** Same as {@link #advance}. */
  public MutablePoint move(final double heading, final double dist) {
    return advance(heading, dist);
  }

  @Override
  public String toString() {
    return "(" + x + ", " + y + ")";
  }
}
