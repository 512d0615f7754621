package app.targeting;

/**
 * Computes the input for one tick that drives a state towards a destination.
 */
public interface Predictor {
    /**
     * The returned vector is one tick's input; call again for each tick.
     */
    Vector3 sampleAction(Kinematic state, Point destination);
}
