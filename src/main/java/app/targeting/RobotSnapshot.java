package app.targeting;

/**
 * Immutable implementation of {@link EnemyScan}.
 */
public final class RobotSnapshot implements EnemyScan {
    /**
     * Default has time -1 and energy 100.
     */
    public static final RobotSnapshot DEFAULT = new RobotSnapshot(0, -1L, 100.0, 0.0, 0.0, new MutablePoint(400.0, 300.0));
    private int index;
    private long time;
    private double energy;
    private double lateral;
    private double advance;
    private Point position;

    /**
     * Creates a snapshot for a single robot.
     *
     * @param index slot index
     * @param time game time
     * @param energy energy
     * @param lateral lateral component
     * @param advance advance component
     * @param position position
     */
    public RobotSnapshot(final int index, final long time, final double energy, final double lateral, final double advance,
            final Point position) {
        this.index = index;
        this.time = time;
        this.energy = energy;
        this.lateral = lateral;
        this.advance = advance;
        // Copies the point for the same reason as WaveSnapshot.
        this.position = new MutablePoint(position);
    }

    @Override
    public final int getIndex() {
        return index;
    }

    @Override
    public final long getTime() {
        return time;
    }

    @Override
    public final double getEnergy() {
        return energy;
    }

    @Override
    public final double getLateral() {
        return lateral;
    }

    @Override
    public final double getAdvance() {
        return advance;
    }

    @Override
    public final Point getPosition() {
        return position;
    }

    @Override
    public final String toString() {
        return Strings.describe(this);
    }
}
