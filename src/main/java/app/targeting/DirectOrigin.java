package app.targeting;

/**
 * A {@link BulletOrigin} aimed straight at its target; painted in its own colour.
 */
public interface DirectOrigin extends BulletOrigin {}
