/*
 * Picks our movement by best-first search over simulated paths and applies the first step of the
 * best path each tick. A fresh search runs only while the model reports itself terminal; otherwise
 * the previous best node keeps steering. Each search is seeded from the previous best first-level
 * data when one exists. The iterator is kept so that paint can draw the rest of that search.
 */
package app.targeting;

import java.util.ArrayList;
import java.util.function.Supplier;

/**
 * Runs a best-first search over {@link SearchNode}s and applies the action of the
 * first level of the best node found.
 */
public final class SurfingStrategy implements Resettable, SurfStrategy {
    private final BattleState context;
    private final SelfState state;
    private final SearchModel model;
    private final Supplier generator;
    private SearchNode bestNode;
    private NodeIterator iterator;

    public SurfingStrategy(BattleState context, SearchModel model, Supplier generator) {
        this.context = context;
        state = context.getOwnHistory();
        this.model = model;
        this.generator = generator;
    }

    /**
     * Forgets the current best node.
     */
    @Override
    public void reset() {
        bestNode = null;
    }

    @Override
    public void onTick(TickContext tick) {
        if (model.isTerminal()) {
            bestNode = searchBest(searchInput());
        } else if (context.getRoundNumber() == 0 && context.getTime() == 0L) {
            // Warm up the search at the very start of the battle.
            long startTime = System.nanoTime();
            for (int i = 0; i < 500; i++) {
                searchBest(searchInput());
            }
            Log.logger.info("Surf warm up takes {}ms", (System.nanoTime() - startTime) / 1E06);
        }

        if (bestNode != null) {
            var firstLevelNode = bestNode.getFirstLevel();
            // Samples from the current wave view, so the stored first-level data is applied to our
            // present state rather than to the state the search started from.
            model.sampleAction(firstLevelNode.data, state.getWaveView())
                .apply(tick);
        }
    }

    private SearchNode searchBest(Object data) {
        var root = new SearchNode(model, (SearchGoal) generator.get(), state.getWaveView(), data);
        var iter = new SearchIterator(root);
        iterator = iter;
        return (SearchNode) iter.nextNode();
    }

    private Object searchInput() {
        if (bestNode != null) {
            return model.selectData(bestNode.getFirstLevel().data);
        }
        return model.createRoot();
    }

    @Override
    public void paint(BattleEvent event) {
        if (bestNode != null && iterator != null) {
            var nodes = new ArrayList<SearchNode>();
            nodes.add(bestNode);
            // Draining pulls further goal nodes from the saved search, and clearing the iterator
            // afterwards means each search is drawn at most once.
            iterator.forEachRemaining(node -> nodes.add((SearchNode) node));
            iterator = null;
            SearchNode.drawTree(event, nodes, bestNode);
        }
    }
}
