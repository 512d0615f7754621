/*
 * Gives each distinct name a sequential id starting at 0 and records the reverse id-to-name
 * mapping in table.
 */
package app.targeting;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

// class for mapping names => indices
public final class NameTable
{
    private final Map index;
    public final StringTable table;
    private int nextId;

    public NameTable()
    {
        this.index = new HashMap();
        this.table = new HashStringTable();
    }

    public final int getId(final String s)
    {
        // The lambda runs only for a new name, so a repeated name gets its existing id and nextId
        // does not advance.
        return (Integer) index.computeIfAbsent(s, (Function<String, Integer>) name -> {
            final int i = nextId++;
            table.put(i, name);
            return i;
        });
    }
}
