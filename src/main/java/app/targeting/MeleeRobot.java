package app.targeting;

/**
 * The robot Robocode loads: builds every component once and joins them through the injector.
 * Injection order is the order in which events and ticks reach the components.
 */
public final class MeleeRobot extends RobotFactory
{
    @Override
    protected Robot createBattleRobot(final Injector injector, final BattleState battle)
    {
        // Enemy fire: predicted gun heat, the tracked enemy bullets (the waves to dodge), our own bullets.
        final GunManager guns = injector.inject(new GunManager(injector, battle));
        final BulletHitTracker bullets = injector.inject(new BulletHitTracker(injector, battle));
        injector.inject(new BulletTracker(injector, battle));
        injector.inject(new BulletFiredNotifier(battle));
        injector.inject(new EnergyDropDetector());
        // Aim model of each enemy, and its danger profile per wave.
        final MotionFeatures features = new MotionFeatures(battle);
        // The same object serves as both the movement provider and the wave parameter provider, so
        // both read one BattleState.
        final Targeter targeter = injector.inject(new Targeter(injector, battle, features, features));
        final WaveProfileCache profiles = injector.inject(new WaveProfileCache(battle, targeter));
        injector.inject(new EnemyWaveSurfer(injector, battle, bullets, guns));
        // Movement: best-first search over the candidate points, rated against the waves.
        final Painter painter = injector.inject(new Painter(battle));
        final TargetingSupplier goals = injector.inject(new TargetingSupplier(battle, bullets, profiles, Rating::new));
        final SurfingStrategy surfing = injector.inject(new SurfingStrategy(battle, painter, goals));
        final ConditionalStrategy strategy = injector.inject(new ConditionalStrategy(battle, surfing));
        injector.inject(new RamFaultHandler(battle, strategy));
        // Radar.
        injector.inject(new Aimer(battle));
        // All behaviour lives in the injected components, so the returned robot has no body.
        return new Robot()
        {
        };
    }
}
