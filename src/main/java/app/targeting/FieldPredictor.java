package app.targeting;

import static app.targeting.MathUtil.bearing;
import static app.targeting.MathUtil.distance;

import robocode.Rules;
import robocode.util.Utils;

/**
 * Drives to a destination inside the field, forwards or backwards, whichever needs the smaller
 * turn. The distance asked for is the part of the way that lies along the heading, so the robot
 * slows down to turn instead of circling a destination beside it.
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
        final MutablePoint target = FieldGeometry.clampInside(new MutablePoint(destination), field);
        final double dist = distance(position, target);
        if (dist < ARRIVAL_DISTANCE && state.getAdvance() == 0.0) {
            return Vector3.ZERO;
        }
        double turn = Utils.normalRelativeAngle(bearing(position, target) - state.getLateral());
        double ahead = dist * Math.cos(turn);
        // Facing away, backing up needs less turning.
        if (Math.abs(turn) > Math.PI / 2.0) {
            turn = Utils.normalRelativeAngle(turn + Math.PI);
        }
        if (dist < ARRIVAL_DISTANCE) {
            // Arrived but still rolling: brake without turning.
            turn = 0.0;
            ahead = 0.0;
        }
        return new Vector3(turn, ahead, Rules.MAX_VELOCITY);
    }
}
