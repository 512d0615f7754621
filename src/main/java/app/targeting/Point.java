package app.targeting;

/**
 * A read-only position on the battlefield (Robocode coordinates: y grows upwards).
 */
public interface Point {

  /**
   * Robocode x grows east and y grows north from the bottom-left corner.
   */
  double getX();

  double getY();
}
