/*
 * Maps int indices to strings; put replaces any earlier value at an index.
 */
package app.targeting;

import java.util.HashMap;
import java.util.Map;

/**
 * {@link StringTable} in a hash map.
 */
public final class HashStringTable implements StringTable {
    private final Map<Integer, String> strings = new HashMap<>();

    @Override
    public void put(final int index, final String value) {
        strings.put(index, value);
    }

    @Override
    public Object apply(final int index) {
        // An index never put yields null from the map lookup.
        return strings.get(index);
    }
}
