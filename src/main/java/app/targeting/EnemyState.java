package app.targeting;

/**
 * This is pooled, and reset() must run before use so that fireTime starts at -1.
 */
final class EnemyState implements Poolable {
    final int robotIndex;
    final Deque<WaveBreak> waves;
    WaveBreak pendingBreak;
    long fireTime;
    boolean destroyed;

    EnemyState(int robotIndex) {
        // At most 555 wave breaks are retained per robot.
        waves = new BoundedDeque(555);
        this.robotIndex = robotIndex;
    }

    @Override
    public void reset() {
        waves.clear();
        fireTime = -1L;
        destroyed = false;
    }
}
