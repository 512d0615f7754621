/*
 * Path scorer that is copied per search branch, fed positions, then read.
 */
package app.targeting;

public interface Evaluator {

  Evaluator copy();

  double value();

  default double bonus() {
    return 0.0;
  }

  boolean isFull();

  boolean matches(Kinematic kinematic);
}
