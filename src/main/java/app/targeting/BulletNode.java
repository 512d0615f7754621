package app.targeting;

/**
 * Node stored by the {@link GunManager}'s bullet store.
 */
final class BulletNode extends NodeBase implements Node {
    private BulletNode(final BulletOrigin origin) {
        super(origin);
    }

    @Override
    public final String toString() {
        return BulletOrigin.describe(this);
    }

    /**
     * The byte only distinguishes this constructor and is unused.
     */
    BulletNode(final BulletOrigin origin, final byte unused) {
        this(origin);
    }
}
