package app.targeting;

import java.util.function.Function;
import java.util.function.IntFunction;

/**
 * Keeps a {@link GunState} per enemy and registers a shot in a {@link BulletStore} whenever the
 * computed fire time of a living enemy is reached.
 */
public final class GunManager implements Resettable, Observer, TimeLookup, Tag, WaveProvider, EnemyFireListener {
    public final IntFunction guns;
    private final BattleState battle;
    private final BulletStore waveSet;

    /**
     * Creates a gun manager.
     *
     * @param injector injector the per-enemy pool is registered with
     * @param arenaState access to enemy states
     */
    public GunManager(final Injector injector, final BattleState arenaState) {
        // GunState::new receives the slot index, so each state knows its enemy.
        guns = (IntFunction) injector.register(LazyPool.create(injector, GunState::new));
        battle = arenaState;
        // Released bullets are ignored, because NullCallback does nothing.
        waveSet = BulletStoreFactory.create(injector, arenaState, new NullCallback(this),
                (Function<BulletOrigin, BulletNode>) origin -> new BulletNode(origin, (byte) 0));
    }

    /**
     * Returns the time computed from the target values of the given enemy.
     *
     * @param index enemy index to query
     * @return computed time
     */
    @Override
    public final long timeAt(final int index) {
        final GunState gs;
        // Computed from the target values rather than from the last shot.
        return TimeCalc.nextFireTime((gs = (GunState) guns.apply(index)).targetTime, gs.targetPower, battle.getCoolingRate());
    }

    /**
     * Takes a confirmed shot as the target values {@link #timeAt} reads.
     *
     * @param robotIndex enemy that fired
     * @param fireTime earliest tick of the shot
     * @param power its power
     */
    @Override
    public final void onWaveUpdate(final int robotIndex, final long fireTime, final double power) {
        final GunState gs = (GunState) guns.apply(robotIndex);
        gs.targetTime = fireTime;
        gs.targetPower = power;
        // The confirmed shot replaces the last predicted one in this store, and the next prediction
        // counts from it. BulletHitTracker's store keeps the predicted wave beside the confirmed
        // one, unless both have the same fire time: then the confirmed power replaces it there too.
        releaseWave(gs);
        gs.fireTime = fireTime;
        gs.firePower = power;
        gs.wave = (WaveFactory) waveSet.add(new ShotRecord(robotIndex, fireTime, power),
                battle.getEnemyPosition(robotIndex, fireTime).getPosition());
    }

    /**
     * Iterable backed by {@link BulletStore}.
     *
     * @return iterable of stored entries
     */
    @Override
    public final Iterable getWaves() {
        return waveSet.getBulletIterable();
    }

    /**
     * Registers a shot for every living enemy whose computed fire time is not after the next tick.
     */
    @Override
    public final void onTick() {
        for (final EnemyInfo r : (Iterable<EnemyInfo>) battle.getEnemies()) {
            // Dead enemies never get new shots.
            if (r.getEnergy() > 0.0) {
                final GunState gs = (GunState) guns.apply(r.getIndex());
                final long time = computeTime(gs);
                // Fires for the next tick, so a fire time that is due now or due next tick both
                // qualify.
                final long tickTime = battle.getTime() + 1L;
                if (time <= tickTime) {
                    final int enemyIndex = gs.index;
                    final EnemyInfo before = battle.getEnemyState(enemyIndex, tickTime);
                    // Power is limited by the enemy's energy at that tick.
                    final double power = Math.min(gs.targetPower, before.getEnergy());
                    // Recording the fire time and power moves computeTime forward, so the same
                    // shot is not registered again on the next tick.
                    gs.fireTime = tickTime;
                    gs.firePower = power;
                    final WaveView origin = battle.getEnemyPosition(enemyIndex, tickTime);
                    // The stored reference is overwritten without releasing the earlier one;
                    // releaseWave handles release.
                    gs.wave = (WaveFactory) waveSet.add(new ShotRecord(enemyIndex, tickTime, power), origin.getPosition());
                }
            }
        }
    }

    public static void releaseWave(final GunState gunState) {
        final WaveFactory waveBullet;
        if ((waveBullet = gunState.wave) != null) {
            waveBullet.release();
            // Cleared after release, so calling this twice is harmless.
            gunState.wave = null;
        }
    }

    /**
     * Computes the next fire time from the last fire time and power.
     *
     * @param gunState gun state for an enemy
     * @return computed time
     */
    public final long computeTime(final GunState gunState) {
        return TimeCalc.nextFireTime(gunState.fireTime, gunState.firePower, battle.getCoolingRate());
    }

    /**
     * Does nothing.
     *
     * @param event pending events
     */
    @Override
    public final void onEvents(final BattleEvent event) {
    }
}
