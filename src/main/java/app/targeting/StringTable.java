package app.targeting;

import java.util.function.IntFunction;

/**
 * Strings by index; apply returns null for an index without one.
 */
public interface StringTable extends IntFunction {
    /**
     * Associates the string with the index, so apply returns it there.
     */
    void put(int index, String value);
}
