package app.targeting;

import java.util.List;
import java.util.Queue;
import java.util.RandomAccess;

/**
 * Joins List and Queue so a ring buffer can be both indexed and polled.
 */
public interface Deque extends List, Queue, RandomAccess {

  @Override
  int size();

  @Override
  boolean offer(Object o);

  @Override
  Object poll();

  @Override
  Object peek();

  @Override
  void clear();
}
