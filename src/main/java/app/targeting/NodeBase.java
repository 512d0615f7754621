package app.targeting;

/**
 * A {@link BulletOrigin} whose values are copied from another {@link BulletOrigin} at construction.
 *
 * @see BulletOrigin
 */
public abstract class NodeBase implements BulletOrigin {

  private FiredShot shot;
  private Point position;
  private int shooter;
  private double speed;
  private double damage;
  private double hitBonus;
  private double maxEscapeAngle;

  /**
   * Stores the getter results of base once, so getIndex returns the stored value rather than the
   * shot's. getPower and getFireTime are not overridden and still read through the stored
   * shot.
   */
  protected NodeBase(BulletOrigin base) {
    this.shot = base.getShot();
    this.position = base.getPosition();
    this.shooter = base.getIndex();
    this.speed = base.getSpeed();
    this.damage = base.getDamage();
    this.hitBonus = base.getHitBonus();
    this.maxEscapeAngle = base.getMaxEscapeAngle();
  }

  @Override
  public final FiredShot getShot() {
    return shot;
  }

  @Override
  public final Point getPosition() {
    return position;
  }

  @Override
  public final int getIndex() {
    return shooter;
  }

  @Override
  public final double getSpeed() {
    return speed;
  }

  @Override
  public final double getDamage() {
    return damage;
  }

  @Override
  public final double getHitBonus() {
    return hitBonus;
  }

  @Override
  public final double getMaxEscapeAngle() {
    return maxEscapeAngle;
  }
}
