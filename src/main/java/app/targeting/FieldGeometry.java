package app.targeting;

import static app.targeting.MathUtil.bearing;
import static app.targeting.MathUtil.clamp;
import static app.targeting.MathUtil.distance;

import java.util.ArrayList;
import java.util.List;

/**
 * Points on the field that a robot centre can reach: at least 18 units (half a robot) from every
 * wall.
 */
public final class FieldGeometry {
    /**
     * Half the 36-unit robot width; a robot centre closer than this to a wall cannot be reached.
     */
    static final double MARGIN = 18.0;
    // Destinations around a position: this many points on each ring.
    private static final int RING_POINTS = 8;
    private static final double RING_RADIUS = 180.0;
    private static final double AWAY_DISTANCE = 140.0;

    private FieldGeometry() {
    }

    /**
     * Moves the point, in place, into the reachable area.
     */
    static MutablePoint clampInside(final MutablePoint point, final BattleField field) {
        return point.set(
            clamp(MARGIN, point.getX(), field.getWidth() - MARGIN),
            clamp(MARGIN, point.getY(), field.getHeight() - MARGIN));
    }

    static boolean isInside(final Point point, final BattleField field) {
        // Bounds are inclusive, so a point that clampInside has produced counts as inside.
        return MARGIN <= point.getX() && point.getX() <= field.getWidth() - MARGIN
            && MARGIN <= point.getY() && point.getY() <= field.getHeight() - MARGIN;
    }

    /**
     * A point 140 units from the position, away from the enemies: each enemy pushes by the unit
     * vector from it to the position, weighted by the inverse distance. With no push, the point lies
     * towards the field centre. Not clamped.
     */
    static MutablePoint pointAwayFrom(final Point position, final BattleField field, final Iterable enemies) {
        double dx = 0.0;
        double dy = 0.0;
        // Raw cast: every element must be an EnemyInfo, or the loop throws ClassCastException.
        for (EnemyInfo enemy : (Iterable<EnemyInfo>) enemies) {
            final Point from = enemy.getPosition();
            final double d = distance(from, position);
            // An enemy exactly on the position has no direction and is skipped, which also avoids
            // dividing by zero.
            if (d > 0.0) {
                // The unit vector divided by the distance gives a weight of 1/d. For example, an
                // enemy 100 to the west pushes east by 0.01, and one 200 away by 0.005.
                dx += (position.getX() - from.getX()) / (d * d);
                dy += (position.getY() - from.getY()) / (d * d);
            }
        }
        // atan2(x, y) gives a Robocode bearing: 0 is north and clockwise is positive.
        final double angle = dx == 0.0 && dy == 0.0 ? bearing(position, field.getCenter()) : Math.atan2(dx, dy);
        return new MutablePoint().setPolar(position, angle, AWAY_DISTANCE);
    }

    /**
     * The points of the default ring around the position that lie in the reachable area; empty when
     * the whole ring is outside it.
     */
    static List ringPoints(final Point position, final BattleField field) {
        return ringPointsWithin(position, field, RING_RADIUS);
    }

    /**
     * The points of the ring of the given radius around the position that lie in the reachable area.
     */
    static List ringPointsWithin(final Point position, final BattleField field, final double radius) {
        final List points = new ArrayList();
        for (int i = 0; i < RING_POINTS; i++) {
            // Eight points 45 degrees apart, starting due north.
            final MutablePoint point = new MutablePoint().setPolar(position, i * 2.0 * Math.PI / RING_POINTS, radius);
            if (isInside(point, field)) {
                points.add(point);
            }
        }
        return points;
    }
}
