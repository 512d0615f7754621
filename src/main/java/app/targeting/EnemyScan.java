package app.targeting;

/**
 * A robot's state as scanned (or, for this robot, as reported by its status).
 */
public interface EnemyScan extends WaveRecord {
    @Override
    default double getWeight() {
        // A scan's weight is the energy it recorded.
        return getEnergy();
    }
}
