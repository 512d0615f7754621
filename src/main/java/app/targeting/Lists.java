package app.targeting;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

/**
 * Small list helpers; every returned list is a new list (a snapshot), never a live view.
 */
public final class Lists {

  private Lists() {
  }

  /** The items that pass the test, in order. */
  public static <T> List<T> filter(final Iterable<? extends T> items, final Predicate<? super T> test) {
    final List<T> result = new ArrayList<>();
    for (final T item : items) {
      if (test.test(item)) {
        result.add(item);
      }
    }
    return result;
  }

  /** A new modifiable list of the items, in order. */
  public static <T> List<T> copyOf(final Iterable<? extends T> items) {
    final List<T> result = new ArrayList<>();
    for (final T item : items) {
      result.add(item);
    }
    return result;
  }

  /** An empty, unmodifiable list. */
  public static <T> List<T> empty() {
    // Unlike the other results, this list is unmodifiable and shared; adding to it throws.
    return Collections.emptyList();
  }
}
