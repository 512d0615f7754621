/*
 * Combines List and Queue with random access, redeclaring only size, clear and the queue
 * operations, without adding behaviour.
 */
package app.targeting;

import java.util.List;
import java.util.Queue;
import java.util.RandomAccess;

public interface Deque<E> extends List<E>, Queue<E>, RandomAccess {

  @Override
  int size();

  @Override
  boolean offer(E o);

  @Override
  E poll();

  @Override
  E peek();

  @Override
  void clear();
}
