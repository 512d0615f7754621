package app.targeting;

/**
 * Timed position with lateral and advance components.
 */
public interface Kinematic extends Timed, Positioned {
    /**
     * Component values are interpreted by Smoothing.
     */
    double getLateral();

    double getAdvance();
}
