package app.targeting;

/**
 * Allocator/resolver: every injected object joins the registry, so it receives the events of each
 * listener interface it implements.
 */
public interface Injector {
    /**
     * Adds a component to the registry (once per object) and returns it.
     */
    <T> T inject(T component);

    /**
     * Same as {@link #inject}.
     */
    default Object register(final Object component) {
        // Delegates to inject, so registering an object twice still adds it only once.
        return inject(component);
    }

    /**
     * Loads an infrastructure object (such as the listener registry) and returns it.
     */
    <T> T load(T object);
}
