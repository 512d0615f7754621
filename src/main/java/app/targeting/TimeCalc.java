package app.targeting;

import robocode.Rules;

/**
 * Fire times from Robocode's gun heat and cooling rate.
 */
public final class TimeCalc {
    /**
     * Robocode starts every gun at this heat at the beginning of a round.
     */
    public static final double START_GUN_HEAT = 3.0;

    /**
     * Absorbs rounding, e.g. the heat of power 0.25 at cooling 0.15: 1.05 / 0.15 = 7.000000000000001.
     */
    private static final double EPSILON = 1e-9;

    private TimeCalc() {
    }

    /**
     * First tick at which a gun can fire again.
     *
     * @param lastFireTime tick of the last shot, negative when the gun has not fired this round
     * @param power power of the last shot
     * @param coolingRate gun heat lost per tick
     * @return tick at which the gun has cooled to zero
     */
    public static long nextFireTime(final long lastFireTime, final double power, final double coolingRate) {
        // Before the first shot of a round the gun is still cooling from its start heat at tick 0.
        if (lastFireTime < 0L) {
            // From the start heat of 3.0 at cooling 0.1, this is 30 ticks.
            return ticksToCool(START_GUN_HEAT, coolingRate);
        }
        // Rules.getGunHeat is 1 + power / 5. For power 3 at cooling 0.1: heat 1.6, which takes 16
        // ticks, so a shot at tick 100 gives 116.
        return lastFireTime + ticksToCool(Rules.getGunHeat(power), coolingRate);
    }

    private static long ticksToCool(final double heat, final double coolingRate) {
        // EPSILON lets a quotient a hair above a whole number round to that number. A real
        // fraction above it still rounds up.
        return (long) Math.ceil(heat / coolingRate - EPSILON);
    }
}
