package app.targeting;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import robocode.control.BattleSpecification;
import robocode.control.BattlefieldSpecification;
import robocode.control.RobocodeEngine;
import robocode.control.RobotSpecification;
import robocode.control.events.BattleAdaptor;
import robocode.control.events.BattleErrorEvent;
import robocode.control.events.RoundStartedEvent;
import robocode.control.events.TurnEndedEvent;
import robocode.control.snapshot.ITurnSnapshot;

/**
 * Runs a real headless Robocode battle of MeleeRobot (robot index 0) against sample robots, from the robots
 * folder the build fills (target/robots), and keeps every turn snapshot and MeleeRobot's console lines.
 * Battles are cached by robot list, so the tests of several jobs read one battle.
 */
final class Battle
{
    private static RobocodeEngine engine;
    private static final Map<String, Battle> battles = new HashMap<>();

    final List<ITurnSnapshot> turns = new ArrayList<>();
    final List<String> console = new ArrayList<>();
    final List<String> errors = new ArrayList<>();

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
                enablePainting(e.getStartSnapshot());
            }

            @Override
            public void onTurnEnded(final TurnEndedEvent e)
            {
                final ITurnSnapshot turn = e.getTurnSnapshot();
                turns.add(turn);
                final String out = turn.getRobots()[0].getOutputStreamSnapshot();
                if (out != null && !out.isEmpty())
                    for (final String line : out.split("\n"))
                        console.add("r" + turn.getRound() + " t" + turn.getTurn() + " " + line);
            }

            @Override
            public void onBattleError(final BattleErrorEvent e)
            {
                errors.add(e.getError());
            }
        };
        engine.addBattleListener(listener);
        final RobotSpecification[] robots = engine.getLocalRepository("app.targeting.MeleeRobot*," + enemies);
        engine.runBattle(new BattleSpecification(rounds, new BattlefieldSpecification(800, 600), robots), true);
        engine.removeBattleListener(listener);
    }

    // Robocode paints a robot only when its painting is switched on, as the GUI's paint button does.
    private static void enablePainting(final Object snapshot)
    {
        try {
            final ClassLoader loader = snapshot.getClass().getClassLoader();
            final Object manager = Class.forName("net.sf.robocode.core.Container", true, loader)
                    .getMethod("getComponent", Class.class)
                    .invoke(null, Class.forName("net.sf.robocode.battle.IBattleManager", true, loader));
            manager.getClass().getMethod("setPaintEnabled", int.class, boolean.class).invoke(manager, 0, true);
        } catch (final ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
