package app.targeting;

/**
 * A {@link BulletOrigin} standing for a wall; scored as an extra rather than with a profile.
 */
public interface WallOrigin extends BulletOrigin {}
