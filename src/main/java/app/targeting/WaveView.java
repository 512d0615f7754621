package app.targeting;

/**
 * Kinematic view that can be searched by time.
 */
public interface WaveView extends TimeKeyed, Kinematic {
    /**
     * @return timestamp.
     */
    @Override
    long getTime();

    /**
     * @return lateral component.
     */
    @Override
    double getLateral();

    /**
     * @return advance component.
     */
    @Override
    double getAdvance();

    /**
     * {@inheritDoc}
     */
    @Override
    Point getPosition();

    /**
     * Shortcuts through getPosition, so they reflect the point's current value.
     */
    default double getX() {
        return getPosition().getX();
    }

    default double getY() {
        return getPosition().getY();
    }
}
