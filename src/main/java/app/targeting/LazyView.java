package app.targeting;

import java.util.Collection;
import java.util.function.IntFunction;

/**
 * Values by index, each created on first access.
 */
public interface LazyView extends IntFunction {
    @Override
    Object apply(int index);

    /**
     * The values created so far, in index order.
     */
    Collection getValues();

    /**
     * Alias of getValues; it returns whatever that method returns.
     */
    default Collection values() {
        return getValues();
    }
}
