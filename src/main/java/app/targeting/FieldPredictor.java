package app.targeting;

import static app.targeting.MathUtil.bearing;
import static app.targeting.MathUtil.distance;

import robocode.Rules;
import robocode.util.Utils;

/**
 * Drives to a destination inside the field, forwards or backwards, whichever needs the smaller
 * turn. A destination inside the turning circle at the current speed would be circled for ever,
 * so the robot then brakes while it turns; and it never asks to move further along its heading
 * than the reachable area allows, so turning on the way does not take it into a wall.
 */
public final class FieldPredictor implements Predictor {
    // Closer than this, the destination counts as reached.
    private static final double ARRIVAL_DISTANCE = 0.5;
    private final BattleField field;

    public FieldPredictor(final BattleField field) {
        this.field = field;
    }

    /**
     * Returns (turn, signed distance, max velocity), or the shared {@link Vector3#ZERO} once the
     * destination is reached and the state is at rest.
     */
    @Override
    public Vector3 sampleAction(final Kinematic state, final Point destination) {
        final Point position = state.getPosition();
        // Clamped first, so distance, bearing and arrival are all measured to the nearest
        // reachable point.
        final MutablePoint target = FieldGeometry.clampInside(new MutablePoint(destination), field);
        final double dist = distance(position, target);
        final double speed = Math.abs(state.getAdvance());
        if (dist < ARRIVAL_DISTANCE) {
            // Arrived; still rolling, brake without turning.
            return speed == 0.0 ? Vector3.ZERO : new Vector3(0.0, 0.0, Rules.MAX_VELOCITY);
        }
        double turn = Utils.normalRelativeAngle(bearing(position, target) - state.getLateral());
        double ahead = dist;
        // Facing away, backing up needs less turning.
        if (Math.abs(turn) > Math.PI / 2.0) {
            // Adding pi reverses the heading; after normalising, the turn lies within [-pi/2,
            // pi/2].
            turn = Utils.normalRelativeAngle(turn + Math.PI);
            ahead = -dist;
        }
        // The arc that leaves along the heading and ends at the destination has radius
        // dist / (2 sin|turn|); the robot turns no tighter than speed / maxTurn.
        if (dist < 2.0 * Math.abs(Math.sin(turn)) * speed / RobocodeRules.maxTurnAt(speed)) {
            // A zero distance with max velocity still set makes the robot slow down while it
            // turns, which shrinks its turning circle.
            ahead = 0.0;
        }
        // When backing, the room is measured along the heading plus pi. copySign keeps the
        // direction, and 0 room gives a 0 distance.
        ahead = Math.copySign(Math.min(Math.abs(ahead), room(position, ahead < 0.0 ? state.getLateral() + Math.PI : state.getLateral())), ahead);
        return new Vector3(turn, ahead, Rules.MAX_VELOCITY);
    }

    /**
     * Distance from the position along the heading to the edge of the reachable area, 0 if outside.
     */
    private double room(final Point position, final double heading) {
        // Compass components: x follows sin and y follows cos.
        final double dx = Math.sin(heading);
        final double dy = Math.cos(heading);
        final double m = FieldGeometry.MARGIN;
        double room = Double.POSITIVE_INFINITY;
        if (dx > 0.0) {
            room = Math.min(room, (field.getWidth() - m - position.getX()) / dx);
        } else if (dx < 0.0) {
            // dx is negative here, so the ratio stays positive while the position is inside.
            room = Math.min(room, (m - position.getX()) / dx);
        }
        if (dy > 0.0) {
            room = Math.min(room, (field.getHeight() - m - position.getY()) / dy);
        } else if (dy < 0.0) {
            room = Math.min(room, (m - position.getY()) / dy);
        }
        // A position already past the margin gives a negative ratio, which is floored to 0.
        return Math.max(0.0, room);
    }
}
