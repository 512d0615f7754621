package app.targeting;

import java.util.ArrayList;
import java.util.List;

/**
 * The registries loaded into an injector; each injected component is added to all of them.
 */
public final class InjectorModule {
    private final List<ListenerHolder> holders = new ArrayList<>();

    /**
     * Loads an object; a {@link ListenerHolder} becomes a registry for every later injection.
     */
    public <T> T load(final T object) {
        // Only holders loaded before an injection receive that component; a holder loaded later
        // never sees earlier components.
        if (object instanceof ListenerHolder)
            holders.add((ListenerHolder) object);
        return object;
    }

    public void register(final Object component) {
        // Every holder gets the component, in load order; with no holders loaded, the component
        // goes nowhere.
        for (final ListenerHolder holder : holders)
            holder.add(component);
    }
}
