/*
 * Keeps elements in a fixed array as a circular queue: head marks the oldest slot and count how
 * many are held, so logical position i lives at slot (head + i) wrapped by capacity. offer evicts
 * the oldest entry through poll when full, then writes at the tail. Vacated slots are nulled, so
 * peek reads null once the deque is empty.
 */
package app.targeting;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.NoSuchElementException;
import java.util.RandomAccess;

/**
 * A fixed-capacity ring buffer that drops its oldest element when a new one is offered while full.
 * Thread-safety is not guaranteed.
 */
public final class BoundedDeque
    extends AbstractList
    implements Deque, RandomAccess {

  private final Object[] elements;
  private final int capacity;
  private final boolean overwriting;
  private int head;
  private int count;

  public BoundedDeque(int capacity) {
    this.capacity = capacity;
    this.overwriting = true;
    this.elements = new Object[capacity];
    this.head = 0;
    this.count = 0;
  }

  @Override
  public final int size() {
    return count;
  }

  @Override
  public final Object get(int i) {
    final int slot = wrapIndex(i);
    return elements[slot];
  }

  @Override
  public final boolean add(Object o) {
    if (!offer(o)) {
      throw new QueueFullException();
    }
    return true;
  }

  @Override
  public final boolean offer(Object o) {
    // Polling first advances head, so the tail slot computed next is exactly the slot just freed.
    if (count == capacity) {
      poll();
    }
    elements[wrapIndex(count)] = o;
    count++;
    return true;
  }

  /**
   * One subtraction suffices while head and offset are each below capacity; e.g. capacity 4, head
   * 3, offset 2 gives 5 − 4 = 1.
   */
  private int wrapIndex(int offset) {
    int index = head + offset;
    if (index >= capacity) {
      index -= capacity;
    }
    return index;
  }

  @Override
  public final Object remove() {
    return checkNotEmpty(poll());
  }

  @Override
  public final Object poll() {
    if (count == 0) {
      return null;
    }
    count--;
    final int slot = head++;
    if (head == capacity) {
      head = 0;
    }
    final Object element = elements[slot];
    // Clearing the slot is what lets checkNotEmpty treat a null peek as empty.
    elements[slot] = null;
    return element;
  }

  @Override
  public final Object element() {
    return checkNotEmpty(peek());
  }

  @Override
  public final Object peek() {
    return elements[head];
  }

  @Override
  public final void clear() {
    head = 0;
    count = 0;
    Arrays.fill(elements, null);
  }

  private static Object checkNotEmpty(Object element) {
    if (element == null) {
      throw new NoSuchElementException();
    }
    return element;
  }
}
