package app.targeting;

/**
 * Immutable {@link FiredShot}.
 */
public class ShotRecord implements FiredShot {
    /**
     * Fields are never reassigned after construction.
     */
    private int index;
    private long time;
    private double power;

    /**
     * Constructs {@code ShotRecord}.
     *
     * @param index slot index
     * @param time fire time
     * @param power bullet power
     */
    public ShotRecord(final int index, final long time, final double power) {
        this.index = index;
        this.time = time;
        this.power = power;
    }

    /**
     * Slot the shot originated from.
     *
     * @return index
     */
    @Override
    public final int getIndex() {
        return index;
    }

    /**
     * Moment the shot was fired.
     *
     * @return game time in ticks
     */
    @Override
    public final long getTime() {
        return time;
    }

    /**
     * Bullet power.
     *
     * @return firepower
     */
    @Override
    public final double getPower() {
        return power;
    }

    @Override
    public final String toString() {
        // Format comes from Strings.describe.
        return Strings.describe(this);
    }
}
