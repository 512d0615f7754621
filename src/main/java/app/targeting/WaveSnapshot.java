package app.targeting;

/**
 * Immutable implementation of {@link WaveView}.
 */
public final class WaveSnapshot implements WaveView {
    /**
     * Time -1 marks a snapshot that was never captured.
     */
    public static final WaveSnapshot DEFAULT = new WaveSnapshot(-1L, 0.0, 0.0, new MutablePoint(400.0, 300.0));
    /**
     * Same object as DEFAULT; callers compare against it by identity.
     */
    public static final WaveSnapshot EMPTY = DEFAULT;
    private long time;
    private double lateral;
    private double advance;
    private Point position;

    /**
     * Creates {@code WaveSnapshot} from explicit components.
     */
    private WaveSnapshot(final long time, final double lateral, final double advance, final Point position) {
        this.time = time;
        this.lateral = lateral;
        this.advance = advance;
        // Copies the point, so later changes to the source position do not affect the snapshot.
        this.position = new MutablePoint(position);
    }

    /**
     * Creates a snapshot from another kinematic instance.
     */
    public WaveSnapshot(final Kinematic kinematic) {
        this(kinematic.getTime(), kinematic.getLateral(), kinematic.getAdvance(), kinematic.getPosition());
    }

    /**
     * Timestamp when the state was captured.
     */
    @Override
    public final long getTime() {
        return time;
    }

    @Override
    public final double getLateral() {
        return lateral;
    }

    @Override
    public final double getAdvance() {
        return advance;
    }

    @Override
    public final Point getPosition() {
        return position;
    }

    @Override
    public final String toString() {
        return Strings.describe(this);
    }
}
