package app.targeting;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RandomFactory;
import robocode.control.RobocodeEngine;
import robocode.control.RobotSpecification;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleErrorEvent;
import robocode.control.events.RoundStartedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.IRobotSnapshot;
import robocode.control.snapshot.ITurnSnapshot;

/**
 * Runs a real headless Robocode battle of MeleeRobot (robot index 0) against sample robots, from the robots
 * folder the build fills (target/robots), with MeleeRobot's painting on. It keeps every turn snapshot,
 * MeleeRobot's console lines and, each turn, what its components hold: the enemy waves it tracks and the
 * aim-model samples per shooter. Battles are cached by robot list, so the tests of several jobs read one battle.
 */
final class Battle
{
    /** One enemy wave tracked by MeleeRobot at the end of a turn. */
    record Wave(String shooter, long fireTime, double power, double x, double y, boolean hitUs) {}

    private static RobocodeEngine engine;
    private static final Map<String, Battle> battles = new HashMap<>();

    final List<ITurnSnapshot> turns = new ArrayList<>();
    final List<List<Wave>> waves = new ArrayList<>();
    final List<Integer> paintBytes = new ArrayList<>();
    final List<String> console = new ArrayList<>();
    final List<String> errors = new ArrayList<>();
    // aim-model samples by shooter name, at the end of the battle
    final Map<String, Integer> samples = new HashMap<>();
    private Object manager;
    private Object peer;

    static synchronized Battle of(final String enemies, final int rounds)
    {
        return battles.computeIfAbsent(enemies + "/" + rounds, k -> new Battle(enemies, rounds));
    }

    private Battle(final String enemies, final int rounds)
    {
        if (engine == null) {
            System.setProperty("ROBOTPATH", new File("target/robots").getAbsolutePath());
            RobocodeEngine.setLogMessagesEnabled(false);
            engine = new RobocodeEngine(new File("target"));
        }
        final BattleAdaptor listener = new BattleAdaptor()
        {
            @Override
            public void onRoundStarted(final RoundStartedEvent e)
            {
                start(e.getStartSnapshot());
            }

            @Override
            public void onTurnEnded(final TurnEndedEvent e)
            {
                turn(e.getTurnSnapshot());
            }

            @Override
            public void onBattleError(final BattleErrorEvent e)
            {
                errors.add(e.getError());
            }
        };
        engine.addBattleListener(listener);
        final RobotSpecification[] robots = engine.getLocalRepository("app.targeting.MeleeRobot*," + enemies);
        // the same start positions and sample-robot choices on every run, as RobotTestBed does
        RandomFactory.resetDeterministic(0);
        engine.runBattle(new BattleSpecification(rounds, new BattlefieldSpecification(800, 600), robots), true);
        engine.removeBattleListener(listener);
    }

    // Robocode paints a robot only when its painting is switched on, as the GUI's paint button does; the
    // robot object is reached through the battle manager, as its classes come from Robocode's class loader.
    private void start(final Object snapshot)
    {
        try {
            final ClassLoader loader = snapshot.getClass().getClassLoader();
            if (manager == null)
                manager = Class.forName("net.sf.robocode.core.Container", true, loader)
                        .getMethod("getComponent", Class.class)
                        .invoke(null, Class.forName("net.sf.robocode.battle.IBattleManager", true, loader));
            call(manager, "setPaintEnabled", 0, true);
            peer = ((List<?>) field(field(manager, "battle"), "robots")).get(0);
        } catch (final ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void turn(final ITurnSnapshot turn)
    {
        turns.add(turn);
        final IRobotSnapshot self = turn.getRobots()[0];
        final String out = self.getOutputStreamSnapshot();
        if (out != null && !out.isEmpty())
            for (final String line : out.split("\n"))
                console.add("r" + turn.getRound() + " t" + turn.getTurn() + " " + line);
        try {
            final Object calls = call(self, "getGraphicsCalls");
            paintBytes.add(calls == null ? 0 : ((byte[]) calls).length);
            final List<Wave> now = new ArrayList<>();
            waves.add(now);
            final Object hits = component("BulletHitTracker");
            if (hits == null)
                return;
            final Object battle = field(hits, "battle");
            for (final Object w : (Iterable<?>) call(hits, "getUnits")) {
                    final Object p = call(w, "getPosition");
                    now.add(new Wave((String) call(battle, "getRobotName", call(w, "getIndex")),
                            (long) call(w, "getFireTime"), (double) call(w, "getPower"),
                            (double) call(p, "getX"), (double) call(p, "getY"), (int) field(w, "index") == 0));
                }
            final Object grid = component("LazyGrid");
            for (int shooter = 1; shooter < turn.getRobots().length; shooter++) {
                int n = 0;
                for (int target = 0; target < turn.getRobots().length; target++)
                    n += (int) call(field(call(grid, "apply", shooter, target), "guessFactors"), "size");
                samples.put((String) call(battle, "getRobotName", shooter), n);
            }
        } catch (final ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // MeleeRobot's component of the given class, from the injector's registry.
    Object component(final String name) throws ReflectiveOperationException
    {
        final Object proxy = field(peer, "robotProxy");
        final Object robot = proxy == null ? null : field(proxy, "robot");
        if (robot == null)
            return null;
        final Object injector = field(robot.getClass().getClassLoader().loadClass("app.targeting.BaseRobot"), null, "container");
        for (final Object holder : (List<?>) field(field(injector, "module"), "holders"))
            for (final Object c : (List<?>) field(holder, "components"))
                if (c.getClass().getSimpleName().equals(name))
                    return c;
        return null;
    }

    static Object field(final Object owner, final String name) throws ReflectiveOperationException
    {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass())
            for (final java.lang.reflect.Field f : type.getDeclaredFields())
                if (f.getName().equals(name))
                    return field(type, owner, name);
        throw new NoSuchFieldException(name);
    }

    static Object field(final Class<?> type, final Object owner, final String name) throws ReflectiveOperationException
    {
        final java.lang.reflect.Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    // Calls a public method by name and argument count (the robot's classes may be package-private).
    static Object call(final Object target, final String name, final Object... args) throws ReflectiveOperationException
    {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass())
            for (final Method m : type.getMethods())
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    return m.invoke(target, args);
                }
        throw new NoSuchMethodException(name);
    }
}
