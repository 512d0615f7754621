/*
 * Priority queue of node ids keyed by distance, where isEmpty derives from size and the peeks and
 * pop address the head.
 */
package app.targeting;

public interface DistanceQueue {

  int size();

  default boolean isEmpty() {
    return size() == 0;
  }

  void push(int id, double distance);

  int peekIndex();

  double peekKey();

  void pop();
}
