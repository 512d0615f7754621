package app.targeting;

/**
 * Immutable {@link Wave}: what an {@link EnergyDropDetector} could not explain between two scans.
 */
public final class EnergyChange implements Wave {
    private final int index;
    private final double offset;
    private final long minTime;
    private final long maxTime;
    private final double energy;

    /**
     * @param index robot whose energy changed
     * @param offset unexplained signed change, negative for a loss
     * @param minTime first possible tick of the change
     * @param maxTime last possible tick of the change
     * @param energy energy at the closing scan
     */
    public EnergyChange(final int index, final double offset, final long minTime, final long maxTime,
            final double energy) {
        // Stored as given, e.g. scans at ticks 10 and 14 yield minTime 10 and maxTime 13.
        this.index = index;
        this.offset = offset;
        this.minTime = minTime;
        this.maxTime = maxTime;
        this.energy = energy;
    }

    @Override
    public final int getIndex() {
        return index;
    }

    @Override
    public final double getOffset() {
        return offset;
    }

    @Override
    public final long getMinTime() {
        return minTime;
    }

    @Override
    public final long getMaxTime() {
        return maxTime;
    }

    /**
     * @return energy at the closing scan
     */
    @Override
    public final double getEnergy() {
        return energy;
    }

    @Override
    public final String toString() {
        return Strings.describe(this);
    }
}
