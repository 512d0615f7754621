/*
 * Holds one bullet wave's targeting picture built by WaveProfileCache: for each candidate robot
 * its bearing from the wave origin, its inverse-distance weight and Targeter's Candidate, all in
 * the same order. draw paints it on the wave's circle at a given time.
 */
package app.targeting;

import java.awt.Color;
import java.util.List;

public final class WaveProfile
{
    private double headingToMe;
    public final DoubleList angles;
    public final DoubleList weights;
    public final List snapshots;

    public WaveProfile(
            final double headingToMe,
            final DoubleList angles,
            final DoubleList weights,
            final List snapshots
    ) {
        this.headingToMe = headingToMe;
        this.angles = angles;
        this.weights = weights;
        this.snapshots = snapshots;
    }

    public final void draw(final BattleEvent canvas, final BulletOrigin origin, final long time) {
        final double radius = origin.radiusAt(time);
        // One-element array lets the lambda advance a shared index into weights and snapshots,
        // which must stay aligned with angles.
        final int i[] = {0};

        angles.forEach(angle -> {
            final Candidate candidate = (Candidate) snapshots.get(i[0]);
            final double weight = weights.get(i[0]);
            // Yellow dot at the robot's bearing; WaveProfileCache scales weights to sum to 1,
            // keeping the alpha within 0 to 255 as Color requires.
            canvas.setColor(new Color(255, 255, 0, (int) (weight * 255.0D)));
            canvas.drawPoint(MathUtil.pointAt(origin.position(), angle, radius), 3D);
            PairCursor pair = candidate.pairs.iterator();
            while (pair.hasNext()) {
                // Red dots at each candidate offset from that bearing, with opacity from the
                // pair's value.
                canvas.setColor(new Color(255, 0, 0, (int) (255D * pair.value())));
                canvas.drawPoint(MathUtil.pointAt(origin.position(), angle + pair.key(), radius), 3D);
                pair.advance();
            }
            i[0]++;
        });
    }
}
