package app.targeting;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * {@link ListenerFactory} holding every registered component and one live list per asked type.
 */
public final class ListenerHolder implements ListenerFactory {
    private final List<Object> components = new ArrayList<>();
    /**
     * Insertion order keeps the order in which asked types are updated stable.
     */
    private final Map<Class<?>, List<Object>> lists = new LinkedHashMap<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> List<T> listeners(final Class<T> type) {
        // A type's list is built once from the components registered so far, then add keeps it
        // live; later calls return the same list.
        return (List<T>) lists.computeIfAbsent(type, t -> {
            final List<Object> list = new ArrayList<>();
            for (final Object c : components)
                if (t.isInstance(c))
                    list.add(c);
            return list;
        });
    }

    /**
     * Registers a component; an {@link EventSubscription} is bound to its live listener list.
     */
    public void add(final Object component) {
        components.add(component);
        // Only types already asked for are updated here; a type asked for later is built from the
        // full component list.
        for (final Map.Entry<Class<?>, List<Object>> e : lists.entrySet())
            if (e.getKey().isInstance(component))
                e.getValue().add(component);
        // Bound after the component has joined every list, so a subscription to its own type
        // includes itself.
        if (component instanceof EventSubscription)
            ((EventSubscription) component).bind(this);
    }
}
