package app.targeting;

/**
 * Bullet attributes derived from the firing timeline and the bullet power.
 */
public interface BulletOrigin extends Indexed {

  /**
   * Returns the {@link FiredShot} this bullet belongs to.
   */
  FiredShot getTimeline();

  /**
   * Returns the {@link Point} at which this bullet originated.
   */
  Point getPosition();

  /** {@inheritDoc} */
  @Override
  default int getIndex() {
    // These defaults derive from getTimeline, so a null timeline makes them throw
    // NullPointerException.
    return getTimeline().getIndex();
  }

  /**
   * Returns the bullet power associated with this shot.
   */
  default double getPower() {
    return getTimeline().getPower();
  }

  /**
   * Returns the time at which this bullet was fired.
   */
  default long getFireTime() {
    return getTimeline().getFireTime();
  }

  /**
   * Returns the bullet's travel distance per tick for its power.
   */
  default double getScale() {
    return RobocodeRules.bulletSpeed(getPower());
  }

  /**
   * Returns the bullet damage for its power.
   *
   * @see #getUpper()
   */
  default double getLower() {
    return RobocodeRules.bulletDamage(getPower());
  }

  /**
   * Returns the hit bonus for the bullet power. See also
   * {@link #getLower()} for the damage.
   */
  default double getUpper() {
    return RobocodeRules.bulletHitBonus(getPower());
  }

  /**
   * Returns {@code 8 / scale}, passed through {@link MathUtil#toUnits}.
   */
  default double getDelay() {
    // Example: scale 11 gives 8 / 11, about 0.727, before toUnits.
    return MathUtil.toUnits(8.0 / getScale());
  }

  /**
   * Distance the bullet has travelled by {@code time}: scale × (time − fireTime).
   */
  default double offsetAt(long time) {
    // Example: scale 14, fired at tick 100, at time 105 gives 70. The result is negative when time
    // is before the fire time.
    return getScale() * (time - getFireTime());
  }

  /**
   * {@link MathUtil#distance(Point, Point)} shortcut.
   *
   * @param to point to compute the distance to
   */
  default double distanceTo(Point to) {
    return MathUtil.distance(getPosition(), to);
  }

  /**
   * Time in ticks, from {@code time}, until the bullet reaches the distance of {@code to}
   * from the origin.
   */
  default double timeUntil(long time, Point to) {
    // The result is negative once the bullet has passed that distance. Example: distance 200,
    // offset 70 and scale 14 give 130 / 14, about 9.29.
    return (distanceTo(to) - offsetAt(time)) / getScale();
  }

  /**
   * Like {@link #timeUntil(long, Point)}, with the distance to {@code to} reduced by 26 units.
   */
  default double timeUntilAdjusted(long time, Point to) {
    // The 26-unit reduction shifts the result earlier by 26 / scale. Example: scale 14 makes it
    // about 1.86 ticks earlier.
    return (distanceTo(to) - 26.0 - offsetAt(time)) / getScale();
  }

  /** Same as {@link #getPosition()}. */
  default Point position() {
    return getPosition();
  }

  /** Same as {@link #getFireTime()}. */
  default long fireTime() {
    return getFireTime();
  }

  /** Same as {@link #getIndex()}: the shooter. */
  default int id() {
    return getIndex();
  }

  /** Same as {@link #offsetAt(long)}: the radius of the wave front. */
  default double radiusAt(long time) {
    return offsetAt(time);
  }

  /** Same as {@link #getDelay()}: the maximum escape angle. */
  default double maxEscapeAngle() {
    return getDelay();
  }

  /** Same as {@link #timeUntilAdjusted(long, Point)}: ticks until the front reaches the body at {@code to}. */
  default double distance(long time, Point to) {
    return timeUntilAdjusted(time, to);
  }

  /** Same as {@link #timeUntil(long, Point)}: ticks until the front reaches {@code to}. */
  default double rating(long time, Point to) {
    return timeUntil(time, to);
  }

  /** Danger weight of this bullet: its damage, {@link #getLower()}. */
  default double getWeight() {
    return getLower();
  }

  /** Same as {@link #getLower()}: the damage. */
  default double getFactor() {
    return getLower();
  }

  /** Same as {@link #getUpper()}: the hit bonus. */
  default double getAimFactor() {
    return getUpper();
  }

  /** Same as {@link #offsetAt(long)}. */
  default double getAngleAt(long time) {
    return offsetAt(time);
  }

  /** Same as {@link #distanceTo(Point)}. */
  default double toFactor(Point to) {
    return distanceTo(to);
  }

  /**
   * Returns a human-readable key snapshot of a {@link BulletOrigin} for debug and log output.
   * Format: {@code ClassName{unitId=…, fireTime=…, power=…}}.
   */
  static String describe(BulletOrigin bullet) {
    return bullet.getClass().getSimpleName() + "{"
         + "unitId=" + bullet.getIndex()
         + ", fireTime=" + bullet.getFireTime()
         + ", power=" + bullet.getPower()
         + "}";
  }
}
