package app.targeting;

import java.util.function.Function;

/**
 * Creates {@link BulletStore BulletStores}.
 */
public final class BulletStoreFactory {
    private BulletStoreFactory() {
    }

    /**
     * Creates a store and injects it, so it is updated each tick and emptied at round start. Shots
     * added to it are published to every {@link FireSourceListener} the injector knows.
     *
     * @param injector injector the store and its publisher are injected into
     * @param battle battle state (time and field)
     * @param callback told about each released node
     * @param wrap makes the wrapper kept for each node
     * @param <T> wrapper type
     * @return the injected store
     */
    public static <T> BulletStore<T> create(final Injector injector, final BattleState battle, final Callback callback,
            final Function<BulletOrigin, T> wrap) {
        // The publisher is injected before the store that publishes through it.
        final FireSourceRegistration sources = injector.inject(new FireSourceRegistration(battle));
        return injector.inject(new ShotStore<>(battle, sources, callback, wrap));
    }
}
