package app.targeting;

/**
 * A {@link BulletOrigin} whose values are copied from another {@link BulletOrigin} at construction.
 *
 * @see BulletOrigin
 */
public abstract class NodeBase implements BulletOrigin {

  private FiredShot timeline;
  private Point position;
  private int unitId;
  private double scale;
  private double lower;
  private double upper;
  private double delay;

  /**
   * Stores the getter results of base once, so getIndex returns the stored value rather than the
   * timeline's. getPower and getFireTime are not overridden and still read through the stored
   * timeline.
   */
  protected NodeBase(BulletOrigin base) {
    this.timeline = base.getTimeline();
    this.position = base.getPosition();
    this.unitId = base.getIndex();
    this.scale = base.getScale();
    this.lower = base.getLower();
    this.upper = base.getUpper();
    this.delay = base.getDelay();
  }

  @Override
  public final FiredShot getTimeline() {
    return timeline;
  }

  @Override
  public final Point getPosition() {
    return position;
  }

  @Override
  public final int getIndex() {
    return unitId;
  }

  @Override
  public final double getScale() {
    return scale;
  }

  @Override
  public final double getLower() {
    return lower;
  }

  @Override
  public final double getUpper() {
    return upper;
  }

  @Override
  public final double getDelay() {
    return delay;
  }
}
