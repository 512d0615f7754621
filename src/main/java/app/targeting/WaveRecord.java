package app.targeting;

/**
 * One recorded state of a robot: kinematics, index and energy. It is its own latest record.
 */
public interface WaveRecord extends WaveView, EnemyInfo {
    @Override
    Point getPosition();

    @Override
    default WaveRecord getLatest() {
        return this;
    }
}
