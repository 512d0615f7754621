package app.targeting;

import java.util.PrimitiveIterator;

/**
 * An iterator over primitive ints; {@code remove()} throws unless the source allows it.
 */
public interface IntIterator extends PrimitiveIterator.OfInt {
}
