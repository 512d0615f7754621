/*
 * Bullet record pairing a shot with a fixed position; it always reports itself active.
 */
package app.targeting;

final class Record implements BulletRecord {

  private final FiredShot wave;
  private final Point position;

  Record(FiredShot wave, Point position) {
    this.wave = wave;
    this.position = position;
  }

  @Override
  public final boolean isActive() {
    return true;
  }

  @Override
  public final FiredShot getShot() {
    return wave;
  }

  @Override
  public final Point getPosition() {
    return position;
  }
}
