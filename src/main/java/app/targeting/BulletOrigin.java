package app.targeting;

import robocode.Rules;

/**
 * Bullet attributes derived from the fired shot and the bullet power.
 */
public interface BulletOrigin extends Indexed {

  /**
   * Returns the {@link FiredShot} this bullet belongs to.
   */
  FiredShot getShot();

  /**
   * Returns the {@link Point} at which this bullet originated.
   */
  Point getPosition();

  /** {@inheritDoc} */
  @Override
  default int getIndex() {
    // These defaults derive from getShot, so a null shot makes them throw
    // NullPointerException.
    return getShot().getIndex();
  }

  /**
   * Returns the bullet power associated with this shot.
   */
  default double getPower() {
    return getShot().getPower();
  }

  /**
   * Returns the time at which this bullet was fired.
   */
  default long getFireTime() {
    return getShot().getFireTime();
  }

  /**
   * Returns the bullet's travel distance per tick for its power.
   */
  default double getSpeed() {
    return RobocodeRules.bulletSpeed(getPower());
  }

  /**
   * Returns the bullet damage for its power.
   *
   * @see #getHitBonus()
   */
  default double getDamage() {
    return RobocodeRules.bulletDamage(getPower());
  }

  /**
   * Returns the hit bonus for the bullet power. See also
   * {@link #getDamage()} for the damage.
   */
  default double getHitBonus() {
    return RobocodeRules.bulletHitBonus(getPower());
  }

  /**
   * Returns the maximum escape angle: the angle whose sine is {@code 8 / speed}.
   */
  default double getMaxEscapeAngle() {
    // Example: speed 11 gives 8 / 11, about 0.727, before arcSin.
    return MathUtil.arcSin(Rules.MAX_VELOCITY / getSpeed());
  }

  /**
   * Distance the bullet has travelled by {@code time}: speed × (time − fireTime).
   */
  default double offsetAt(long time) {
    // Example: speed 14, fired at tick 100, at time 105 gives 70. The result is negative when time
    // is before the fire time.
    return getSpeed() * (time - getFireTime());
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
    // offset 70 and speed 14 give 130 / 14, about 9.29.
    return (distanceTo(to) - offsetAt(time)) / getSpeed();
  }

  /**
   * Like {@link #timeUntil(long, Point)}, with the distance to {@code to} reduced by 26 units.
   */
  default double timeUntilAdjusted(long time, Point to) {
    // The 26-unit reduction shifts the result earlier by 26 / speed. Example: speed 14 makes it
    // about 1.86 ticks earlier.
    return (distanceTo(to) - 26.0 - offsetAt(time)) / getSpeed();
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

  /** Danger weight of this bullet: its damage, {@link #getDamage()}. */
  default double getWeight() {
    return getDamage();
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
