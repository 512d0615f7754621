package app.targeting;

/**
 * The battlefield rectangle, with its origin at (0, 0).
 */
public interface BattleField {
    double getWidth();

    double getHeight();

    Point getCenter();
}
