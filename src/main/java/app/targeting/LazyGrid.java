package app.targeting;

import java.util.Iterator;
import java.util.function.IntFunction;
import java.util.function.Supplier;

/**
 * Two-dimensional lazy pool with integer coordinate lookup.
 */
public final class LazyGrid implements Resettable, IntPairFunction {
    private final LazyView slots;

    private LazyGrid(final IntPairFunction factory) {
        // Rows are created lazily, and each row creates its cells lazily, so only touched
        // coordinates cost memory.
        slots = new LazyArray(10, new IntFunction() {
            @Override
            public final Object apply(final int x) {
                return new LazyArray(10, new IntFunction() {
                    @Override
                    public final Object apply(final int y) {
                        final Slot slot;
                        (slot = (Slot) factory.apply(x, y)).clear();
                        return slot;
                    }
                });
            }
        });
    }

    /**
     * Creates a 2D grid and registers it with the injector.
     *
     * @param injector injector the grid is registered with
     * @param factory factory receiving row and column indices
     * @return registered grid
     */
    public static LazyGrid create(final Injector injector, final IntPairFunction factory) {
        return (LazyGrid) injector.register(new LazyGrid(factory));
    }

    /**
     * Convenience overload ignoring the coordinates.
     *
     * @param injector injector the grid is registered with
     * @param supplier simple supplier
     * @return grid pool
     */
    public static LazyGrid create(final Injector injector, final Supplier supplier) {
        // Every cell gets its own supplied object; the coordinates are ignored.
        return create(injector, new IntPairFunction() {
            @Override
            public final Object apply(final int x, final int y) {
                return (Slot) supplier.get();
            }
        });
    }

    /**
     * Clears every allocated grid cell.
     */
    @Override
    public final void reset() {
        // Walks allocated rows and then allocated cells, so untouched coordinates are never
        // created by a reset.
        final Iterator outer = slots.getValues().iterator();
        while (outer.hasNext()) {
            final Iterator inner = ((LazyView) outer.next()).getValues().iterator();
            while (inner.hasNext()) {
                ((Slot) inner.next()).clear();
            }
        }
    }

    /**
     * Obtains the pooled element at the specified coordinates.
     *
     * @param x row index
     * @param y column index
     * @return pooled element
     */
    @Override
    public final Object apply(final int x, final int y) {
        // Looking up a cell allocates its row and the cell itself if they are missing.
        return (Slot) ((LazyView) slots.apply(x)).apply(y);
    }
}
