/*
 * Feeds the movement search with nodes and paints field guides. A node wraps a destination point.
 * The root is the own position. Children are the node itself, the point simulate predicts for the
 * wave and points around the wave position. Actions toward a node come from a FieldPredictor.
 * paint outlines the usable field and marks the own quadrant's corner with an arrow.
 */
package app.targeting;

import static app.targeting.FieldGeometry.clampInside;
import static app.targeting.FieldGeometry.pointAwayFrom;
import static app.targeting.FieldGeometry.ringPoints;
import static app.targeting.FieldGeometry.ringPointsWithin;
import static app.targeting.MathUtil.CENTER;
import static app.targeting.MathUtil.LEFT;
import static app.targeting.MathUtil.RIGHT;
import static app.targeting.MathUtil.distance;
import static app.targeting.MathUtil.offset;
import static app.targeting.MathUtil.project;
import static app.targeting.MathUtil.sign;
import static app.targeting.Smoothing.simulate;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public final class Painter implements Observer, SearchModel, TargetAware {

  private final BattleState robot;
  private final SelfState self;
  private final Predictor predictor;
  private Point enemyPos;

  public Painter(BattleState robot) {
    this.robot = robot;
    this.self = robot.getOwnHistory();
    this.predictor = new FieldPredictor(robot.getField());
  }

  @Override
  public final boolean isTerminal() {
    return robot.getOtherCount() == 0 || robot.getEnemyRobots().iterator().hasNext();
  }

  /**
   * Fallback destinations for a wave are a point away from the enemies and a point 140 along the
   * lateral direction on the side of the wave's advance. Three offsets between the wave position
   * and that point are added too, and each point is clamped into the field before wrapping.
   */
  private List candidatePoints(WaveView wave) {
    Point position = wave.getPosition();
    BattleField field = robot.getField();
    List list = new ArrayList();
    list.add(pointAwayFrom(position, field, robot.getEnemyRobots()));
    int side = sign(wave.getAdvance());
    MutablePoint projected = project(position, wave.getLateral(), side * 140.0);
    list.add(projected);
    list.add(offset(position, projected, CENTER));
    list.add(offset(position, projected, LEFT));
    list.add(offset(position, projected, RIGHT));
    for (MutablePoint point : (List<MutablePoint>) list) {
      clampInside(point, field);
    }
    return wrapPoints(list);
  }

  /**
   * Wraps each point of the iterable in a new DrawablePoint, keeping their order.
   */
  private static List wrapPoints(Iterable iterable) {
    List list = new ArrayList();
    for (Point point : (Iterable<Point>) iterable) {
      list.add(new DrawablePoint(point));
    }
    return list;
  }

  @Override
  public final void setTarget(Point target) {
    this.enemyPos = target;
  }

  @Override
  public final void paint(BattleEvent event) {
    event.setColor(Color.BLACK);
    BattleField field = robot.getField();
    double margin = FieldGeometry.MARGIN;
    // The rectangle is inset by MARGIN from every wall and is given by its center and half
    // extents.
    event.drawRectangle(field.getCenter(), field.getWidth() / 2.0 - margin, field.getHeight() / 2.0 - margin);
    Point own = self.getPosition();
    Point center = field.getCenter();
    double cx = center.getX();
    double cy = center.getY();
    double dx = own.getX() - cx;
    double dy = own.getY() - cy;
    int sx = sign(dx);
    int sy = sign(dy);
    // The arrow sits 159 units (140 plus 19) in from both walls of the own quadrant. On an 800 by
    // 600 field with the robot at (100, 500), it lands at (159, 441) and points at -π/2.
    double x = cx + sx * (cx - 140.0 - 19.0);
    double y = cy + sy * (cy - 140.0 - 19.0);
    double angle;
    if (sx == -1 && sy == -1) {
      angle = Math.PI;
    } else if (sx == -1 && sy == 1) {
      angle = -Math.PI / 2.0;
    } else if (sx == 1 && sy == -1) {
      angle = Math.PI / 2.0;
    } else {
      angle = 0.0;
    }
    event.drawArrow(new MutablePoint(x, y), angle);
  }

  @Override
  public final Vector3 sampleAction(Object o, Kinematic kinematic) {
    DrawablePoint node = (DrawablePoint) o;
    return predictor.sampleAction(kinematic, node.position);
  }

  @Override
  public final Iterable generateChildren(WaveView wave, Object o) {
    DrawablePoint node = (DrawablePoint) o;
    List children = new ArrayList();
    children.add(node);
    Point predicted;
    // The simulated point is added only when it lies more than 20 units from the node.
    if (distance(predicted = simulate(wave), node.position) > 20.0) {
      children.add(new DrawablePoint(predicted));
    }
    BattleField field = robot.getField();
    // ArrayList.addAll returns false only when the ring is empty. In that case the fallback points
    // are used; otherwise the ring within 110 is added as well.
    if (!children.addAll(wrapPoints(ringPoints(wave.getPosition(), field)))) {
      children.addAll(candidatePoints(wave));
    } else {
      children.addAll(wrapPoints(ringPointsWithin(wave.getPosition(), field, 110.0)));
    }
    return children;
  }

  /**
   * Returns a new node at the same position rather than the node itself.
   */
  @Override
  public final Object selectData(Object o) {
    DrawablePoint node = (DrawablePoint) o;
    return new DrawablePoint(node.position);
  }

  @Override
  public final Object createRoot() {
    return new DrawablePoint(self.getPosition());
  }
}
