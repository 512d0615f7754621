package app.targeting;

import robocode.Rules;

/**
 * Values and formulas from {@link Rules}.
 */
public final class RobocodeRules {
    public static final double maxTurnRate;
    public static final double radarTurnRate;

    static {
        maxTurnRate = Rules.MAX_TURN_RATE_RADIANS;
        radarTurnRate = Rules.RADAR_TURN_RATE_RADIANS;
    }

    /**
     * Computes the maximum turn at the given velocity.
     *
     * @param velocity signed velocity
     * @return allowable turn for this step
     */
    public static double maxTurnAt(final double velocity) {
        // The coefficient scales with speed, so the allowed turn shrinks linearly as |velocity|
        // grows.
        return maxTurnRate - 0.01308996938995747 * Math.abs(velocity);
    }

    /**
     * Computes the wall hit damage.
     *
     * @param wallHitVelocity velocity at the wall hit
     * @return damage
     */
    public static double wallHitDamage(final double wallHitVelocity) {
        return Rules.getWallHitDamage(wallHitVelocity);
    }

    /**
     * Computes the damage a bullet can deal.
     *
     * @param bulletPower bullet power
     * @return damage output
     */
    public static double bulletDamage(final double bulletPower) {
        return Rules.getBulletDamage(bulletPower);
    }

    /**
     * Computes the bullet hit bonus.
     *
     * @param bulletPower bullet power
     * @return bonus amount
     */
    public static double bulletHitBonus(final double bulletPower) {
        return Rules.getBulletHitBonus(bulletPower);
    }

    /**
     * Computes the bullet speed.
     *
     * @param bulletPower bullet power
     * @return bullet speed
     */
    public static double bulletSpeed(final double bulletPower) {
        return Rules.getBulletSpeed(bulletPower);
    }

    /**
     * Computes the gun heat generated when firing with the specified power.
     *
     * @param bulletPower bullet power
     * @return heat increase
     */
    public static double gunHeat(final double bulletPower) {
        return Rules.getGunHeat(bulletPower);
    }
}
