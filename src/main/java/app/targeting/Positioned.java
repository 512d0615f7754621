package app.targeting;

/**
 * Anything that exposes a position.
 */
public interface Positioned {
    /**
     * Current location.
     *
     * @return point describing x/y coordinates.
     */
    Point getPosition();
}
