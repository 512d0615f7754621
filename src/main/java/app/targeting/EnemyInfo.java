package app.targeting;

/**
 * A robot as a target or shooter: index, energy, position, and its latest record.
 */
public interface EnemyInfo extends Indexed, Positioned {
    double getEnergy();

    /**
     * Relative strength; the energy unless an implementer says otherwise.
     */
    default double getWeight() {
        return getEnergy();
    }

    /**
     * The most recent record of this robot.
     */
    WaveRecord getLatest();
}
