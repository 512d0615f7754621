/*
 * Reports that a tracked wave broke, carrying the wave, its source enemy and tag; both bounds
 * start as NaN.
 */
package app.targeting;

public final class WaveBreakEvent {

  private final FiredShot wave;
  public final EnemyInfo source;
  public final Object tag;
  private final double lowerBound;
  private final double upperBound;

  public WaveBreakEvent(FiredShot wave, EnemyInfo source, Object tag) {
    this.wave = wave;
    this.source = source;
    this.tag = tag;
    this.lowerBound = Double.NaN;
    this.upperBound = Double.NaN;
  }
}
