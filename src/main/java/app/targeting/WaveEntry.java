/*
 * One tracked wave with its source, aim point and tag; the bullet speed is derived once from the
 * shot power.
 */
package app.targeting;

import static app.targeting.RobocodeRules.bulletSpeed;

final class WaveEntry {
  final EnemyInfo source;
  final FiredShot wave;
  final Point target;
  final Object tag;
  final double speed;

  WaveEntry(EnemyInfo source, FiredShot wave, Point target, Object tag) {
    this.source = source;
    this.wave = wave;
    this.target = target;
    this.tag = tag;
    this.speed = bulletSpeed(wave.getPower());
  }
}
