package app.targeting;

/**
 * Model for the search: provides root data and generates child data.
 */
public interface SearchModel {
    boolean isTerminal();

    Object createRoot();

    /**
     * This derives new root data from a previously chosen first-level node's data.
     */
    Object selectData(Object modelData);

    Iterable<?> generateChildren(WaveView startWave, Object modelData);

    /**
     * Produces a vector which is used to update the state in one step.
     */
    Vector3 sampleAction(Object modelData, Kinematic wave);
}
