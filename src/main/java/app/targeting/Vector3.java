package app.targeting;

/**
 * Immutable input describing movement components for one tick.
 */
public final class Vector3 implements Writable {
    /**
     * Shared zero input; MutableWave.update compares against this exact instance.
     */
    public static final Vector3 ZERO = new Vector3(0.0, 0.0, 0.0);
    public final double turnRate;
    public final double distance;
    public final double maxVelocity;

    /**
     * Constructs an action.
     *
     * @param turnRate requested turn rate
     * @param distance requested distance to move, negative backwards
     * @param maxVelocity maximum velocity
     */
    public Vector3(final double turnRate, final double distance, final double maxVelocity) {
        this.turnRate = turnRate;
        this.distance = distance;
        this.maxVelocity = maxVelocity;
    }

    /**
     * Copy constructor.
     *
     * @param action action to copy
     */
    public Vector3(final Vector3 action) {
        turnRate = action.turnRate;
        distance = action.distance;
        maxVelocity = action.maxVelocity;
    }

    /**
     * Writes the action components to the writer.
     *
     * @param writer target
     */
    @Override
    public final void writeTo(final TickContext writer) {
        // Writes all three components; the writer receives them in this order.
        writer.setMaxVelocity(maxVelocity);
        writer.putTurnRate(turnRate);
        writer.setAhead(distance);
    }

    /**
     * Structural equality that compares all action components.
     *
     * @param obj object to compare
     * @return true when obj represents the same action
     */
    @Override
    public final boolean equals(final Object obj) {
        if (!(obj instanceof Vector3)) return false;
        final Vector3 other = (Vector3) obj;
        // Uses ==, so NaN components never compare equal and 0.0 equals -0.0.
        if (turnRate == other.turnRate && distance == other.distance && maxVelocity == other.maxVelocity) return true;
        return false;
    }

    /**
     * Combines component hashes by XOR.
     *
     * @return hash code
     */
    @Override
    public final int hashCode() {
        long result;
        // Folds the XOR of the three 64-bit patterns into 32 bits. Adding 0.0 turns -0.0 into 0.0,
        // so equal values give equal hashes.
        return (int) (result = Double.doubleToLongBits(turnRate + 0.0) ^ Double.doubleToLongBits(distance + 0.0) ^ Double.doubleToLongBits(
                maxVelocity + 0.0)) ^ (int) (result >> 32);
    }
}
