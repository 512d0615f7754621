package app.targeting;

import java.util.Collection;
import java.util.Iterator;
import java.util.function.IntFunction;
import java.util.function.Supplier;

/**
 * Pool of {@link Poolable Poolables} backed by a {@link LazyArray LazyArray}. Each pooled object is
 * cleared when it is created and again on every reset.
 */
public final class LazyPool<T extends Poolable> implements Resettable, IntFunction {
    /**
     * Holds one lazily created Poolable per index, so the same index always returns the same
     * object until the pool is dropped.
     */
    private final LazyView slots;

    /**
     * The factory is called once per index, on first access; its result must be a Poolable or the
     * cast fails.
     */
    private LazyPool(final IntFunction factory) {
        slots = new LazyArray(10, new IntFunction() {
            @Override
            public final Object apply(final int index) {
                final Poolable pooled;
                (pooled = (Poolable) factory.apply(index)).clear();
                return pooled;
            }
        });
    }

    /**
     * Creates a lazy pool and registers it with the injector.
     *
     * @param injector injector the pool is registered with
     * @param factory factory based on slot index
     * @return registered pool
     */
    public static LazyPool create(final Injector injector, final IntFunction factory) {
        // The injector's return value is used, so the caller gets whatever instance the injector
        // holds.
        return (LazyPool) injector.register(new LazyPool(factory));
    }

    /**
     * Convenience factory creating a pool backed by a zero-arg supplier.
     *
     * @param injector injector the pool is registered with
     * @param supplier simple supplier
     * @return pool that ignores the index argument
     */
    public static LazyPool create(final Injector injector, final Supplier supplier) {
        return create(injector, new IntFunction() {
            @Override
            public final Object apply(final int unused) {
                // The cast fails here, at creation time, if the supplier yields something that is
                // not a Poolable.
                return (Poolable) supplier.get();
            }
        });
    }

    /**
     * @return view of the allocated slots.
     */
    public final Collection<T> getItems() {
        return slots.getValues();
    }

    /**
     * Returns the slot at index, allocating on demand.
     *
     * @param index slot index
     * @return pooled object
     */
    public final T get(final int index) {
        return (T) slots.apply(index);
    }

    /**
     * Clears all allocated slots.
     */
    @Override
    public final void reset() {
        // Only allocated slots are visited; a reset never allocates new ones.
        final Iterator iterator = getItems().iterator();
        while (iterator.hasNext()) {
            ((Poolable) iterator.next()).clear();
        }
    }

    /**
     * {@link IntFunction} adapter delegating to {@link #get(int) get}.
     */
    @Override
    public final Object apply(final int index) {
        return get(index);
    }
}
