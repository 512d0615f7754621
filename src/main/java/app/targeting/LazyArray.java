package app.targeting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.IntFunction;

/**
 * {@link LazyView} over a growable array: apply(i) calls the factory once for each new index.
 */
public final class LazyArray implements LazyView {
    private final IntFunction factory;
    private Object[] items;

    public LazyArray(final int capacity, final IntFunction factory) {
        this.items = new Object[capacity];
        this.factory = factory;
    }

    @Override
    public Object apply(final int index) {
        // A negative index throws. Growth is to at least index + 1 and at least double; for
        // example, capacity 4 with index 10 gives 11.
        if (index >= items.length)
            items = Arrays.copyOf(items, Math.max(index + 1, 2 * items.length));
        Object item = items[index];
        // A null from the factory is not cached, so the factory runs again on the next access.
        if (item == null)
            items[index] = item = factory.apply(index);
        return item;
    }

    /**
     * A copy, so callers may create values while iterating it.
     */
    @Override
    public Collection getValues() {
        final List<Object> list = new ArrayList<>();
        for (final Object item : items)
            if (item != null)
                list.add(item);
        return list;
    }
}
