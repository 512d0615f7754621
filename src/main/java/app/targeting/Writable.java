package app.targeting;

/**
 * Writes commands into a tick's context.
 */
public interface Writable {
    void writeTo(TickContext tick);

    /**
     * Forwards to writeTo, so callers may use either name.
     */
    default void apply(final TickContext tick) {
        writeTo(tick);
    }
}
