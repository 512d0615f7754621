package app.targeting;

/**
 * The fireTime argument carries the start time of the evidence window for the break.
 */
public interface WaveListener3 extends Listener {
    void onWaveUpdate(int robotIndex, long fireTime, double power);

    void onWaveBreak(BulletHandle handle, int robotIndex, long fireTime);
}
