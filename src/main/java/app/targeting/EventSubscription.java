package app.targeting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Publisher of one listener interface: once injected, it holds every injected component that
 * implements it, in injection order.
 */
public abstract class EventSubscription {
    private final Class<? extends Listener> type;
    /**
     * Empty until bind; from then on it is the registry's live list, which grows as more
     * components are injected.
     */
    private List<Listener> listeners = new ArrayList<>();

    protected EventSubscription(final Class<? extends Listener> type) {
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    final void bind(final ListenerFactory factory) {
        // Unchecked cast: every element implements type, and type extends Listener.
        listeners = (List<Listener>) factory.listeners(type);
    }

    public final Iterable<Listener> listeners() {
        return listeners;
    }

    public final Collection getListeners() {
        return listeners;
    }
}
