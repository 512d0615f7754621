package app.targeting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/**
 * {@link BulletStore} keeping its nodes in insertion order. Each tick every node is updated, and a
 * node is released once its wave can no longer reach anything; a round start releases them all.
 */
final class ShotStore<T> implements BulletStore<T>, Resettable {
    /**
     * Ticks a hit may be seen late (scan lag), and the distance slack of wave matching.
     */
    private static final long SCAN_LAG = 30L;
    /**
     * Both constants are used only by isSpent.
     */
    private static final double MATCH_MARGIN = 50.0;

    private final BattleState battle;
    private final FireSourceRegistration sources;
    private final Callback callback;
    private final Function<BulletOrigin, T> wrap;
    /**
     * nodes and bullets are parallel lists: the bullet at index i is the wave object of the node
     * at index i. create and remove keep them aligned.
     */
    private final List<ShotNode> nodes = new ArrayList<>();
    private final List<T> bullets = new ArrayList<>();
    private final List<ShotNode> nodeView = Collections.unmodifiableList(nodes);
    private final List<T> bulletView = Collections.unmodifiableList(bullets);

    ShotStore(final BattleState battle, final FireSourceRegistration sources, final Callback callback,
            final Function<BulletOrigin, T> wrap) {
        this.battle = battle;
        this.sources = sources;
        this.callback = callback;
        this.wrap = wrap;
    }

    @Override
    public final Object add(final FiredShot shot, final Point origin) {
        final ShotNode node = create(shot, origin);
        // Only shots added here reach the fire-source listeners; getOrCreate never notifies them.
        for (final FireSourceListener l : (Iterable<FireSourceListener>) sources.getListeners()) {
            l.onFireSource(shot, origin);
        }
        return node;
    }

    @Override
    public final Object getOrCreate(final FiredShot shot, final Point origin) {
        for (final ShotNode node : nodes) {
            // A shot is identified by robot index and fire time. Power decides only whether the
            // match is kept or replaced.
            if (node.getIndex() == shot.getIndex() && node.getFireTime() == shot.getFireTime()) {
                // A robot fires at most once a tick, so the same shot reported with another power
                // (a confirmed shot replacing a predicted one) replaces the earlier node.
                if (node.getPower() == shot.getPower()) {
                    return node;
                }
                node.release();
                break;
            }
        }
        return create(shot, origin);
    }

    private ShotNode create(final FiredShot shot, final Point origin) {
        // The node and its wave object are appended together, so both land at the same index.
        final ShotNode node = new ShotNode(this, shot, origin, wrap);
        nodes.add(node);
        bullets.add((T) node.createWaveObject());
        return node;
    }

    @Override
    public final Iterable getNodes() {
        return nodeView;
    }

    @Override
    public final Collection<T> getBullets() {
        return bulletView;
    }

    @Override
    public final Iterable<T> getBulletIterable() {
        return bulletView;
    }

    /**
     * Updates every node; a node may release itself, so a copy is walked.
     */
    @Override
    public final void onTick() {
        for (final Object node : nodes.toArray()) {
            ((ShotNode) node).update();
        }
    }

    /**
     * Releases every node.
     */
    @Override
    public final void reset() {
        for (final Object node : nodes.toArray()) {
            ((ShotNode) node).release();
        }
    }

    /**
     * Whether the node's front, even if seen {@link #SCAN_LAG} ticks late, is past the farthest
     * corner of the field.
     */
    final boolean isSpent(final ShotNode node) {
        final Field field = battle.getField();
        final Point p = node.getPosition();
        // This is the distance to the farthest corner. For example, at (100, 100) on an 800x600
        // field it is hypot(700, 500) = 860.2.
        final double reach = Math.hypot(Math.max(p.getX(), field.getWidth() - p.getX()),
                Math.max(p.getY(), field.getHeight() - p.getY()));
        // The front is measured as it stood SCAN_LAG ticks ago. With the example above, the node
        // is spent once that offset exceeds 910.2.
        return node.offsetAt(battle.getTime() - SCAN_LAG) > reach + MATCH_MARGIN;
    }

    /**
     * Drops a node and tells the callback.
     */
    final void remove(final ShotNode node) {
        // The node must still be stored. indexOf gives -1 otherwise, and remove(-1) throws
        // IndexOutOfBoundsException.
        final int i = nodes.indexOf(node);
        nodes.remove(i);
        bullets.remove(i);
        // The callback runs only after both lists have dropped the node.
        callback.onRelease(node);
    }
}
