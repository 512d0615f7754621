package app.targeting;

/**
 * A {@link BulletOrigin} that can report whether it is still active.
 *
 * @see BulletHandle
 * @see BulletRecord
 */
public interface Checkable extends BulletOrigin {

  /**
   * @return {@code true} if this object is still active
   */
  boolean isActive();
}
