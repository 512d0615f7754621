package app.targeting;

import java.util.List;

/**
 * Collection helpers under their second name.
 */
public final class CollectionUtil {

  private CollectionUtil() {
  }

  /** Same as {@link Lists#copyOf}. */
  public static <T> List<T> copyOf(final Iterable<? extends T> items) {
    // Forwards to Lists.copyOf unchanged.
    return Lists.copyOf(items);
  }
}
