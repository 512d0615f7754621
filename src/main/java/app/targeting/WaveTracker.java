/*
 * Holds waves added by addWave until they break. Each checkBreaks call computes how far a wave
 * will have traveled by the next tick. Once that exceeds the distance from its source enemy's
 * latest position to the wave's target point, the wave is removed and the listener is notified.
 * The queue is emptied at round start.
 */
package app.targeting;

import static app.targeting.MathUtil.distance;

import java.util.Iterator;

public final class WaveTracker implements BattleEventAdapter, Resettable, EventListener {

  private final SelfState state;
  private final WaveListener listener;
  private final WaveQueue waves = new WaveArrayList();

  public WaveTracker(SelfState state, WaveListener listener) {
    this.state = state;
    this.listener = listener;
  }

  public final void addWave(EnemyInfo source, FiredShot wave, Point target, Object tag) {
    waves.add(new WaveEntry(source, wave, target, tag));
  }

  @Override
  public final void onRoundStart() {
    waves.clear();
  }

  @Override
  public final void checkBreaks() {
    Iterator waveIterator = waves.iterator();
    while (waveIterator.hasNext()) {
      WaveEntry entry = (WaveEntry) waveIterator.next();
      EnemyInfo source = entry.source;
      FiredShot wave = entry.wave;
      Point enemyPosition = source.getLatest().getPosition();
      // One extra speed is added so the break is seen a tick early; at speed 11, ten ticks after
      // firing gives 121.
      double traveled = entry.speed * (state.getTime() - wave.getFireTime()) + entry.speed;
      double enemyDistance = distance(enemyPosition, entry.target);
      // the wave front has moved past the enemy
      if (traveled >= 0.0 && traveled > enemyDistance) {
        // The wave is removed through the iterator, which allows dropping it mid-loop, and only
        // then is the listener notified.
        waveIterator.remove();
        listener.onWaveBreak(new WaveBreakEvent(wave, entry.source, entry.tag));
      }
    }
  }
}
