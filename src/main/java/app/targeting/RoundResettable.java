package app.targeting;

/**
 * A {@link Resettable} whose state lives for one round.
 */
public interface RoundResettable extends Resettable {
}
