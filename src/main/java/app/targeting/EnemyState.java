package app.targeting;

/**
 * This is pooled, and reset() must run before use so that deathTime starts at -1.
 */
final class EnemyState implements Poolable {
    final int robotIndex;
    final Deque<WaveBreak> waves;
    WaveBreak pendingBreak;
    long deathTime;
    boolean destroyed;

    EnemyState(int robotIndex) {
        // At most 555 wave breaks are retained per robot.
        waves = new BoundedDeque(555);
        this.robotIndex = robotIndex;
    }

    @Override
    public void reset() {
        waves.clear();
        deathTime = -1L;
        destroyed = false;
    }
}
