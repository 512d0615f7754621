package app.targeting;

/**
 * {@link ShotRecord} under the name used for placeholder shots.
 */
public final class BasicShot extends ShotRecord {
    public BasicShot(final int index, final long time, final double power) {
        super(index, time, power);
    }
}
