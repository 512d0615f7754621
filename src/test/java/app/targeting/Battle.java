package app.targeting;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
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
 * MeleeRobot's console lines, the enemy waves it tracks each turn, what it paints on every 20th turn that has
 * waves, and the aim-model samples per shooter at the end. Battles are cached by robot list, so the tests of
 * several parts read one battle.
 */
final class Battle
{
    /** One enemy wave tracked by MeleeRobot at the end of a turn. */
    record Wave(String shooter, long fireTime, double power, double x, double y, boolean hitUs) {}

    /** Pixels of one turn's painting, replayed onto a black field: wave circles, danger points, search tree. */
    record Painting(int turn, int circles, int danger, int tree) {}

    /**
     * One engine is shared by every battle in the JVM and created on first use.
     */
    private static RobocodeEngine engine;
    private static final Map<String, Battle> battles = new HashMap<>();

    final List<ITurnSnapshot> turns = new ArrayList<>();
    final List<List<Wave>> waves = new ArrayList<>();
    final List<Painting> paintings = new ArrayList<>();
    final List<String> console = new ArrayList<>();
    final List<String> errors = new ArrayList<>();
    // aim-model samples by shooter name, at the end of the battle
    final Map<String, Integer> samples = new HashMap<>();
    private Object manager;
    private Object peer;
    private Object grid;
    private Object battleState;

    /**
     * The lock makes concurrent tests share one battle per key. Each battle runs inside
     * computeIfAbsent, once per robot list and round count.
     */
    static synchronized Battle of(final String enemies, final int rounds)
    {
        return battles.computeIfAbsent(enemies + "/" + rounds, k -> new Battle(enemies, rounds));
    }

    private Battle(final String enemies, final int rounds)
    {
        if (engine == null) {
            // ROBOTPATH is set before the engine is created, so the engine finds the robots.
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
        // MeleeRobot is listed first, so it is robot 0, the index start and turn read.
        final RobotSpecification[] robots = engine.getLocalRepository("app.targeting.MeleeRobot*," + enemies);
        // the same start positions and sample-robot choices on every run, as RobotTestBed does
        RandomFactory.resetDeterministic(0);
        // Waiting for the battle to end means the reads below see the final state.
        engine.runBattle(new BattleSpecification(rounds, new BattlefieldSpecification(800, 600), robots), true);
        // Removed so that a later battle's events do not reach this instance.
        engine.removeBattleListener(listener);
        // read once the robot no longer runs: the aim model's grid creates the cells it is asked for
        try {
            // Shooters start at 1 to skip MeleeRobot; targets include it.
            for (int shooter = 1; shooter < robots.length; shooter++) {
                int n = 0;
                for (int target = 0; target < robots.length; target++)
                    n += (int) call(field(call(grid, "apply", shooter, target), "guessFactors"), "size");
                samples.put((String) call(battleState, "getRobotName", shooter), n);
            }
        } catch (final ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // Robocode paints a robot only when its painting is switched on, as the GUI's paint button does; the
    // robot object is reached through the battle manager, as its classes come from Robocode's class loader.
    private void start(final Object snapshot)
    {
        try {
            final ClassLoader loader = snapshot.getClass().getClassLoader();
            // The battle manager is looked up once and reused in later rounds.
            if (manager == null)
                manager = Class.forName("net.sf.robocode.core.Container", true, loader)
                        .getMethod("getComponent", Class.class)
                        .invoke(null, Class.forName("net.sf.robocode.battle.IBattleManager", true, loader));
            call(manager, "setPaintEnabled", 0, true);
            // The peer is fetched again every round.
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
        // The output snapshot may be null or empty on a turn without output.
        if (out != null && !out.isEmpty())
            for (final String line : out.split("\n"))
                console.add("r" + turn.getRound() + " t" + turn.getTurn() + " " + line);
        try {
            final List<Wave> now = new ArrayList<>();
            // A list is added for every turn before the tracker lookup, so waves stays aligned
            // with turns.
            waves.add(now);
            final Object hits = component("BulletHitTracker");
            // With no tracker found, this turn's wave list stays empty.
            if (hits == null)
                return;
            grid = component("LazyGrid");
            battleState = field(hits, "battle");
            for (final Object w : (Iterable<?>) call(hits, "getUnits")) {
                    final Object p = call(w, "getPosition");
                    now.add(new Wave((String) call(battleState, "getRobotName", call(w, "getIndex")),
                            (long) call(w, "getFireTime"), (double) call(w, "getPower"),
                            (double) call(p, "getX"), (double) call(p, "getY"), (int) field(w, "index") == 0));
                }
            // Painting is replayed only on every 20th turn that has waves.
            if (turn.getTurn() % 20 == 0 && !now.isEmpty())
                paintings.add(replay(turn.getTurn(), self.getClass().getClassLoader(), call(self, "getGraphicsCalls")));
        } catch (final ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // Draws the robot's paint calls of a turn as Robocode's painting does, onto a black field, and counts the
    // pixels of what the robot paints: the wave circles in orange (the first wave) or darker orange, the search
    // tree's deeper nodes in translucent gray, and the danger points as discs in yellow or red, their weight the
    // alpha (a pixel inside a disc has such pixels all round, unlike the tree's lines).
    private static Painting replay(final int turn, final ClassLoader loader, final Object calls)
            throws ReflectiveOperationException
    {
        final BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        final Graphics2D g = image.createGraphics();
        // Without paint calls, the image stays black and every count is 0.
        if (calls != null) {
            final Object replay = Class.forName("net.sf.robocode.robotpaint.Graphics2DSerialized", true, loader)
                    .getConstructor().newInstance();
            call(replay, "setPaintingEnabled", true);
            call(replay, "processTo", g, calls);
        }
        g.dispose();
        final int[] pixels = ((DataBufferInt) image.getRaster().getDataBuffer()).getData();
        int circles = 0, danger = 0, tree = 0;
        // The first and last 801 pixels are skipped, so dangerDisc's 3x3 neighbourhood at i - 801
        // .. i + 801 stays inside the 800-wide array.
        for (int i = 801; i < pixels.length - 801; i++) {
            final int rgb = pixels[i] & 0xFFFFFF, r = rgb >> 16, b = rgb & 255;
            // These are Color.ORANGE and its darker(), each channel times 0.7: 255 to 178 (0xB2)
            // and 200 to 140 (0x8C).
            if (rgb == 0xFFC800 || rgb == 0xB28C00)
                circles++;
            else if (r > 0 && r < 255 && rgb == r * 0x10101)
                tree++;
            else if (b == 0 && dangerDisc(pixels, i))
                danger++;
        }
        return new Painting(turn, circles, danger, tree);
    }

    private static boolean dangerDisc(final int[] pixels, final int i)
    {
        // A step of 800, the image width, moves one row.
        for (int row = i - 800; row <= i + 800; row += 800)
            for (int j = row - 1; j <= row + 1; j++) {
                final int r = pixels[j] >> 16 & 255, g = pixels[j] >> 8 & 255;
                // Every neighbour needs blue 0, red non-zero, and green either 0 (red) or equal to
                // red (yellow). Thin gray tree lines fail this.
                if ((pixels[j] & 255) != 0 || r == 0 || g != 0 && g != r)
                    return false;
            }
        return true;
    }

    // MeleeRobot's component of the given class, from the injector's registry.
    Object component(final String name) throws ReflectiveOperationException
    {
        final Object proxy = field(peer, "robotProxy");
        final Object robot = proxy == null ? null : field(proxy, "robot");
        // Null until the robot object exists.
        if (robot == null)
            return null;
        // container is a static field, read with a null owner through the robot's class loader.
        final Object injector = field(robot.getClass().getClassLoader().loadClass("app.targeting.BaseRobot"), null, "container");
        for (final Object holder : (List<?>) field(field(injector, "module"), "holders"))
            for (final Object c : (List<?>) field(holder, "components"))
                if (c.getClass().getSimpleName().equals(name))
                    return c;
        return null;
    }

    static Object field(final Object owner, final String name) throws ReflectiveOperationException
    {
        // getDeclaredFields sees only one class, so superclasses are walked.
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
        // Only the name and argument count are matched; the first method found wins among
        // same-count overloads.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass())
            for (final Method m : type.getMethods())
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    // Needed to invoke a public method declared in a non-public class.
                    m.setAccessible(true);
                    return m.invoke(target, args);
                }
        throw new NoSuchMethodException(name);
    }
}
