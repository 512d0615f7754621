package app.targeting;

import java.util.List;

/**
 * Live registry of components by interface.
 */
public interface ListenerFactory {
    /**
     * Every registered component implementing the type, in registration order; the list grows as
     * components are registered later.
     */
    <T> List<T> listeners(Class<T> type);
}
