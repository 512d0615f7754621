/*
 * Each get call rebuilds the search inputs from the current state. Origins and extras are pruned
 * by their time to impact, then split into wall origins and tracked waves, each tracked wave
 * getting a profile from mapper. These go to a KernelScorer and then to the Factory. waves and
 * visuals share indices, which paint relies on.
 */
package app.targeting;

import static app.targeting.CollectionUtil.copyOf;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Collects the waves to dodge each call and builds the scorer and search goal; the lists keep
 * the last call's waves for painting.
 */
public final class TargetingSupplier implements Resettable, Observer, Supplier {

  private final BattleState robot;
  private final WaveGeometry source;
  private final Function mapper;
  private final List waves = new ArrayList();
  private final List extras = new ArrayList();
  private final List visuals = new ArrayList();
  private final Factory factory;

  public TargetingSupplier(
      BattleState robot, WaveGeometry source, Function mapper, Factory factory) {
    this.robot = robot;
    this.source = source;
    this.mapper = mapper;
    this.factory = factory;
  }

  @Override
  public final void clear() {
    waves.clear();
    extras.clear();
    visuals.clear();
  }

  // keeps at most nine origins rated above 1.0, then drops those rated far above the best
  private List pruneTargets(Iterable iterable) {
    // Scores are timeUntil from now to the own position, and only values above 1.0 are kept. A
    // full heap admits a newcomer only if its score is below the heap's top, which is then
    // removed.
    Point position = robot.getOwnHistory().getPosition();
    Heap heap = new ArrayHeap();
    for (BulletOrigin origin : (Iterable<BulletOrigin>) iterable) {
      double score = origin.timeUntil(robot.getTime(), position);
      if (1.0 < score) {
        if (heap.size() >= 9) {
          if (!(heap.peek() > score)) {
            continue;
          }
          heap.poll();
        }
        heap.push(origin, score);
      }
    }
    List list = new ArrayList();
    // ranking records the scores in pop order, alongside list.
    Ranking ranking = new ArrayRanking(list.size());
    while (!heap.isEmpty()) {
      list.add(heap.pop());
      // pop() returns the top item without removing it, so peek() is its score; poll() removes it.
      ranking.add(heap.peek());
      heap.poll();
    }
    int size = list.size();
    Collections.reverse(list);
    ranking.finish();
    if (size > 0) {
      double best = ranking.get(0);
      // Walks from the tail and stops at the first entry within 30 of ranking's first value, so
      // values 12, 25 and 50 drop only the 50.
      for (int i = size - 1; i > 0 && ranking.get(i) - best > 30.0; i--) {
        list.remove(i);
      }
    }
    return list;
  }

  @Override
  public final void paint(BattleEvent event) {
    boolean first = true;
    int index = 0;
    // The index walks visuals in step with waves, since both lists were filled from the same loop.
    for (BulletOrigin origin : (List<BulletOrigin>) waves) {
      if (first) {
        event.setColor(colorOf(origin));
        first = false;
      } else {
        event.setColor(colorOf(origin).darker());
      }
      // The radius is floored at 8 so that newly fired waves still show.
      event.drawCircle(origin.getPosition(), Math.max(8.0, origin.radiusAt(robot.getTime())));
      ((WaveProfile) visuals.get(index)).draw(event, origin, robot.getTime());
      index++;
    }
  }

  private static Color colorOf(BulletOrigin origin) {
    if (origin instanceof DirectOrigin) {
      return Color.MAGENTA;
    }
    return Color.ORANGE;
  }

  @Override
  public final Object get() {
    // The previous call's lists are cleared first, so paint reflects only this call.
    clear();
    History history = robot.getOwnHistory().getHistory();
    List enemies = copyOf(robot.getEnemyRobots());
    Collection origins = copyOf(source.getWaves());
    // In the first round at tick 0 with no waves known, nine power-3 records fired one tick
    // earlier from the field center are used as origins.
    if (robot.getRoundNumber() == 0
        && robot.getTime() == 0L
        && origins.isEmpty()) {
      Collection placeholders = new ArrayList();
      for (int i = 0; i < 9; i++) {
        placeholders.add(
            new Record(
                new BasicShot(0, robot.getTime() - 1L, 3.0), MathUtil.center()));
      }
      origins = placeholders;
    }
    // Extras are pruned together with the waves, so both compete for the same nine slots.
    Iterable[] iterables = new Iterable[] {origins, source.getExtras()};
    List pruned = pruneTargets(new ChainedIterable(iterables));
    List profiles = new ArrayList();
    List tracked = new ArrayList();
    List walls = new ArrayList();
    for (BulletOrigin origin : (List<BulletOrigin>) pruned) {
      // Wall origins skip the profile mapper and are scored only as extras.
      if (origin instanceof WallOrigin) {
        walls.add(origin);
        continue;
      }
      tracked.add(origin);
      profiles.add(mapper.apply(origin));
    }
    waves.addAll(tracked);
    extras.addAll(walls);
    visuals.addAll(profiles);
    KernelScorer scorer =
        new KernelScorer(
            history,
            robot.getRoundStatus(),
            tracked,
            profiles,
            walls);
    // Only tracked waves, not wall origins, are passed as origins, so Rating's weight
    // normalization counts just them.
    return factory.get(history, enemies, tracked, scorer);
  }
}
