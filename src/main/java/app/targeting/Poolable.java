package app.targeting;

/**
 * Object kept in a {@link LazyPool}; the pool clears it when created and at each round start.
 */
public interface Poolable extends Resettable {
}
