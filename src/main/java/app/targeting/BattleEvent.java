package app.targeting;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * Debug canvas over one onPaint's Graphics2D, in battlefield coordinates (angles in radians,
 * clockwise from north).
 */
public final class BattleEvent {
    private static final double POINT_RADIUS = 2.0;
    private static final double ARROW_LENGTH = 40.0;

    private final Graphics2D graphics;

    public BattleEvent(final Graphics2D graphics) {
        this.graphics = graphics;
    }

    public void setColor(final Color color) {
        graphics.setColor(color);
    }

    public void drawPoint(final Point p) {
        drawPoint(p, POINT_RADIUS);
    }

    /**
     * A filled disc of radius r.
     */
    public void drawPoint(final Point p, final double r) {
        graphics.fill(new Ellipse2D.Double(p.getX() - r, p.getY() - r, 2.0 * r, 2.0 * r));
    }

    public void drawLine(final Point from, final Point to) {
        graphics.draw(new Line2D.Double(from.getX(), from.getY(), to.getX(), to.getY()));
    }

    public void drawCircle(final Point centre, final double r) {
        graphics.draw(new Ellipse2D.Double(centre.getX() - r, centre.getY() - r, 2.0 * r, 2.0 * r));
    }

    /**
     * An arrow from p pointing at the given angle.
     */
    public void drawArrow(final Point p, final double angle) {
        final MutablePoint tip = new MutablePoint().setPolar(p, angle, ARROW_LENGTH);
        drawLine(p, tip);
        drawLine(tip, new MutablePoint().setPolar(tip, angle + Math.PI * 0.85, ARROW_LENGTH / 4.0));
        drawLine(tip, new MutablePoint().setPolar(tip, angle - Math.PI * 0.85, ARROW_LENGTH / 4.0));
    }

    /**
     * The outline of a rectangle with the given centre and half sizes.
     */
    public void drawRectangle(final Point centre, final double halfWidth, final double halfHeight) {
        graphics.draw(new Rectangle2D.Double(centre.getX() - halfWidth, centre.getY() - halfHeight,
                2.0 * halfWidth, 2.0 * halfHeight));
    }
}
