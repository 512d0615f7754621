/*
 * Holds a fixed battlefield size and works out its centre once, at construction, so every
 * getCenter call returns that same point object.
 */
package app.targeting;

/**
 * A battlefield of the given size.
 */
public final class FieldImpl implements Field {
    private final double width;
    private final double height;
    private final Point center;

    public FieldImpl(final double width, final double height) {
        this.width = width;
        this.height = height;
        // The centre is half of each dimension: an 800 by 600 field gives (400, 300).
        this.center = new MutablePoint(width / 2.0, height / 2.0);
    }

    @Override
    public double getWidth() {
        return width;
    }

    @Override
    public double getHeight() {
        return height;
    }

    @Override
    public Point getCenter() {
        return center;
    }
}
