/*
 * Search node wrapping a destination point, which it paints as a dot.
 */
package app.targeting;

public final class DrawablePoint implements Paintable {

  final Point position;

  DrawablePoint(Point point) {
    position = new MutablePoint(point);
  }

  @Override
  public final void paint(BattleEvent event) {
    event.drawPoint(position);
  }
}
