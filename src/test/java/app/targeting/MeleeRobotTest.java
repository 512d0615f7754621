package app.targeting;

import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

import robocode.Rules;
import robocode.control.snapshot.BulletState;
import robocode.control.snapshot.IBulletSnapshot;
import robocode.control.snapshot.IRobotSnapshot;
import robocode.control.snapshot.ITurnSnapshot;
import robocode.control.snapshot.RobotState;
import robocode.util.Utils;

/**
 * What MeleeRobot does, seen in real 3-round battles in the Robocode engine.
 */
public class MeleeRobotTest
{
    /**
     * Three opponents per battle; MeleeRobot is always index 0 in the snapshots.
     */
    private static final String MOVERS = "sample.Tracker,sample.SpinBot,sample.Walls";
    private static final String SHOOTERS = "sample.Fire,sample.TrackFire,sample.Tracker";

    // The robot starts every round and acts on every tick, with nothing thrown in its console: its radar
    // turns on every tick and reverses on the scans it locks to, and its body travels.
    @Test
    public void startsAndActsEveryTick()
    {
        final Battle battle = Battle.of(MOVERS, 3);
        final Set<String> skipped = assertCleanRun(battle);
        final Map<Integer, Double> travelled = new HashMap<>();
        final Map<Integer, Integer> reversals = new HashMap<>();
        IRobotSnapshot before = null;
        double sweep = 0.0;
        for (final ITurnSnapshot turn : battle.turns) {
            final IRobotSnapshot self = turn.getRobots()[0];
            if (self.getState() == RobotState.DEAD)
                continue;
            // A round's first turn has no tick of its own round to compare with.
            if (before != null && turn.getTurn() > 1) {
                final double turned = Utils.normalRelativeAngle(self.getRadarHeading() - before.getRadarHeading());
                // a turn that Robocode skipped, and the one after it, may leave the radar still
                final String round = "r" + turn.getRound() + " ";
                // A skipped turn, or the turn after one, may leave the radar still, so no check is
                // made there.
                if (!skipped.contains(round + turn.getTurn()) && !skipped.contains(round + (turn.getTurn() - 1)))
                    assertTrue("radar still at " + turn.getTurn(), turned != 0.0);
                // A change of sign against the last sweep that moved counts as one reversal.
                if (turned * sweep < 0.0)
                    reversals.merge(turn.getRound(), 1, Integer::sum);
                // A still tick keeps the last direction, so pausing and going on the same way is
                // no reversal.
                sweep = turned == 0.0 ? sweep : turned;
                travelled.merge(turn.getRound(), Math.hypot(self.getX() - before.getX(), self.getY() - before.getY()), Double::sum);
            } else
                sweep = 0.0;
            before = self;
        }
        for (int round = 0; round < 3; round++) {
            assertTrue("round " + round + " " + reversals, reversals.getOrDefault(round, 0) > 0);
            assertTrue("round " + round + " " + travelled, travelled.getOrDefault(round, 0.0) > 300.0);
        }
    }

    // No battle error and no exception in MeleeRobot's console; returns the turns that Robocode skipped, as
    // "r<round> <turn>". Robocode's time per turn comes from a benchmark of this machine, so a loaded machine
    // may skip a rare turn; the robot must not skip them as a rule.
    private static Set<String> assertCleanRun(final Battle battle)
    {
        assertTrue(battle.errors.toString(), battle.errors.isEmpty());
        final Set<String> skipped = new HashSet<>();
        for (final String line : battle.console) {
            // The key is the line's first and last words. It matches the snapshot keys only when
            // these read "r<round>" and the turn number.
            final String l = line.toLowerCase();
            assertTrue(line, !l.contains("exception") && !l.contains("error"));
            if (l.contains("skipped turn"))
                skipped.add(l.substring(0, l.indexOf(' ')) + " " + l.substring(l.lastIndexOf(' ') + 1));
        }
        // At most one skipped turn per 1000 turns; with integer division a battle under 1000 turns
        // may skip none.
        assertTrue(skipped + " skipped turns", skipped.size() <= battle.turns.size() / 1000);
        return skipped;
    }

    // Once every enemy has been seen, no living enemy goes more than 20 ticks without a scan.
    @Test
    public void radarKeepsEveryEnemyFresh()
    {
        final Battle battle = Battle.of(MOVERS, 3);
        final Map<String, Integer> lastScan = new HashMap<>();
        IRobotSnapshot before = null;
        for (final ITurnSnapshot turn : battle.turns) {
            final IRobotSnapshot self = turn.getRobots()[0];
            // Cleared on each round's first turns and while we are dead, so the 20-tick limit
            // counts only from a scan in the current life.
            if (turn.getTurn() <= 1 || self.getState() == RobotState.DEAD) {
                lastScan.clear();
                before = self;
                continue;
            }
            // an enemy is scanned when the radar's sweep this tick crosses its body
            final double sweep = Utils.normalRelativeAngle(self.getRadarHeading() - before.getRadarHeading());
            for (final IRobotSnapshot enemy : turn.getRobots()) {
                if (enemy == self || enemy.getState() == RobotState.DEAD)
                    continue;
                final double dx = enemy.getX() - self.getX(), dy = enemy.getY() - self.getY();
                final double dist = Math.hypot(dx, dy);
                // Angular half-width of a 25-unit half-body seen from dist. Below 25 the distance
                // counts as 25, so half never exceeds π/4; at 250 it is atan(0.1), about 0.0997.
                final double half = Math.atan(25.0 / Math.max(dist, 25.0));
                // atan2(dx, dy) is the Robocode bearing, 0 north and clockwise, the same frame as
                // the radar heading.
                final double rel = Utils.normalRelativeAngle(Math.atan2(dx, dy) - before.getRadarHeading());
                // The sweep runs from the last radar heading to that heading plus sweep, widened
                // by half at both ends, in either turning direction.
                if (dist <= Rules.RADAR_SCAN_RADIUS && (sweep >= 0.0 ? rel >= -half && rel <= sweep + half : rel <= half && rel >= sweep - half))
                    lastScan.put(enemy.getName(), turn.getTurn());
                else if (lastScan.containsKey(enemy.getName()))
                    assertTrue(enemy.getName() + " unscanned at " + turn.getTurn(), turn.getTurn() - lastScan.get(enemy.getName()) <= 20);
            }
            before = self;
        }
    }

    // Enemy shots become tracked waves with the shooter's fire time and power, and hits on us are matched.
    @Test
    public void enemyShotsBecomeWaves()
    {
        final Battle battle = Battle.of(SHOOTERS, 3);
        assertCleanRun(battle);
        final Set<String> seen = new HashSet<>();
        int shots = 0, found = 0, hits = 0, matched = 0;
        for (int i = 0; i < battle.turns.size(); i++) {
            final ITurnSnapshot turn = battle.turns.get(i);
            for (final IBulletSnapshot b : turn.getBullets()) {
                final String shooter = turn.getRobots()[b.getOwnerIndex()].getName();
                if (b.getOwnerIndex() == 0)
                    continue;
                // The key includes the round, so a bullet id seen in an earlier round counts
                // again.
                if (seen.add(turn.getRound() + " " + b.getBulletId())) {
                    // a bullet first seen at turn t was fired at t - 1 in the waves' convention
                    shots++;
                    // A wave within 30 turns of the first sighting, same shooter, power within
                    // 0.01, fire time within 2 ticks.
                    if (waveFound(battle, i, 30, shooter, b, turn.getTurn() - 1L, false))
                        found++;
                }
                // The "hit " prefix keeps hit keys apart from sighting keys in the shared set.
                if (b.getState() == BulletState.HIT_VICTIM && b.getVictimIndex() == 0 && seen.add("hit " + turn.getRound() + " " + b.getBulletId())) {
                    hits++;
                    // Long.MIN_VALUE turns off the fire-time check; the wave must be marked as
                    // having hit us within 3 turns.
                    if (waveFound(battle, i, 3, shooter, b, Long.MIN_VALUE, true))
                        matched++;
                }
            }
        }
        // Integer division rounds the bar down: 105 shots need 94 found.
        assertTrue(found + " of " + shots + " shots", shots > 100 && found >= shots * 9 / 10);
        assertTrue(matched + " of " + hits + " hits", hits > 0 && matched >= hits * 3 / 4);
    }

    private static boolean waveFound(final Battle battle, final int from, final int turns, final String shooter,
            final IBulletSnapshot b, final long fireTime, final boolean hitUs)
    {
        for (int j = from; j < Math.min(battle.turns.size(), from + turns); j++)
            for (final Battle.Wave w : battle.waves.get(j))
                if (w.shooter().equals(shooter) && Math.abs(w.power() - b.getPower()) < 0.01 && (!hitUs || w.hitUs())
                        && (fireTime == Long.MIN_VALUE || Math.abs(w.fireTime() - fireTime) <= 2))
                    return true;
        return false;
    }

    // Every enemy that hit us has aim-model samples.
    @Test
    public void hitsTeachTheAimModel()
    {
        final Battle battle = Battle.of(SHOOTERS, 3);
        final Map<String, Integer> hits = new HashMap<>();
        final Set<String> seen = new HashSet<>();
        for (final ITurnSnapshot turn : battle.turns)
            for (final IBulletSnapshot b : turn.getBullets())
                if (b.getState() == BulletState.HIT_VICTIM && b.getVictimIndex() == 0 && seen.add(turn.getRound() + " " + b.getBulletId()))
                    hits.merge(turn.getRobots()[b.getOwnerIndex()].getName(), 1, Integer::sum);
        assertTrue(hits.toString(), !hits.isEmpty());
        for (final Map.Entry<String, Integer> e : hits.entrySet())
            assertTrue(e + " " + battle.samples, battle.samples.getOrDefault(e.getKey(), 0) >= e.getValue());
    }

    // The robot moves every round, changes course as waves come, and keeps off the walls that Robocode
    // stops it at on most turns.
    @Test
    public void movesInsideTheField()
    {
        final Battle battle = Battle.of(SHOOTERS, 3);
        final Map<Integer, Double> travelled = new HashMap<>();
        final Map<Integer, Integer> reversals = new HashMap<>();
        IRobotSnapshot before = null;
        int turns = 0, atWall = 0;
        for (final ITurnSnapshot turn : battle.turns) {
            final IRobotSnapshot self = turn.getRobots()[0];
            if (self.getState() == RobotState.DEAD)
                continue;
            turns++;
            // The field is 800 by 600; a centre within 18.01 of an edge is held by the wall.
            if (Math.min(Math.min(self.getX(), 800.0 - self.getX()), Math.min(self.getY(), 600.0 - self.getY())) < 18.01)
                atWall++;
            if (before != null && turn.getTurn() > 1) {
                travelled.merge(turn.getRound(), Math.hypot(self.getX() - before.getX(), self.getY() - before.getY()), Double::sum);
                // Only a strict change of sign counts; a tick at speed 0 on either side counts
                // nothing.
                if (self.getVelocity() * before.getVelocity() < 0.0)
                    reversals.merge(turn.getRound(), 1, Integer::sum);
            }
            before = self;
        }
        for (int round = 0; round < 3; round++) {
            assertTrue("round " + round + " " + travelled, travelled.get(round) > 300.0);
            assertTrue("round " + round + " " + reversals, reversals.getOrDefault(round, 0) >= 3);
        }
        // At most one live turn in 20 may be at a wall.
        assertTrue(atWall + " of " + turns + " turns at a wall", atWall <= turns / 20);
    }

    // With painting on, the robot draws each wave's circle and danger points, and the search tree.
    @Test
    public void paintsWavesAndTheSearchTree()
    {
        final Battle battle = Battle.of(SHOOTERS, 3);
        int circles = 0, danger = 0, tree = 0;
        for (final Battle.Painting p : battle.paintings) {
            circles += p.circles() > 0 ? 1 : 0;
            danger += p.danger() > 0 ? 1 : 0;
            tree += p.tree() > 0 ? 1 : 0;
        }
        final int n = battle.paintings.size();
        assertTrue("of " + n + " turns: circles " + circles + ", danger points " + danger + ", tree " + tree,
                n > 100 && Math.min(circles, Math.min(danger, tree)) >= n * 4 / 5);
    }
}
