/*
 * Receives a WaveBreakEvent each time the tracker drops a wave.
 */
package app.targeting;

public interface WaveListener {

  void onWaveBreak(WaveBreakEvent event);
}
