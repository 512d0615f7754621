/*
 * Passes each component to the module at most once, tracked by identity, so equal but distinct
 * objects are each registered; load is handed to the module unchanged.
 */
package app.targeting;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Injector that registers each object once, by identity, in injection order.
 */
public final class DefaultInjector implements Injector {
    private final InjectorModule module;
    private final Set<Object> injected = Collections.newSetFromMap(new IdentityHashMap<>());

    public DefaultInjector(final InjectorModule module) {
        this.module = module;
    }

    @Override
    public <T> T inject(final T component) {
        // A repeated inject of the same object returns it without registering again.
        if (injected.add(component))
            module.register(component);
        return component;
    }

    @Override
    public <T> T load(final T object) {
        return module.load(object);
    }
}
