package app.targeting;

/**
 * A tracked robot; its energy, position and latest record come from its last record.
 */
public interface RobotInfo extends EnemyInfo {
    boolean isAlive();

    /**
     * True once this robot has been marked as hit to death ({@link BattleState#markHit}).
     */
    boolean isDestroyed();

    WaveRecord getLastRecord();

    /**
     * getScan and getLatest both return the last record. Energy and position are as of that
     * record, which can be older than the current tick.
     */
    default WaveRecord getScan() {
        return getLastRecord();
    }

    @Override
    default WaveRecord getLatest() {
        return getLastRecord();
    }

    @Override
    default double getEnergy() {
        return getLastRecord().getEnergy();
    }

    @Override
    default Point getPosition() {
        return getLastRecord().getPosition();
    }
}
