/*
 * Node of the surfing search tree. Each child is built by simulating our movement step by step
 * from the parent's wave state under the child's model data, until its goal is met or 150 steps
 * pass. A node keeps the positions it passed, the goal instance that scored it and a snapshot of
 * the final wave state, which its own children start from. Depth-2 nodes count as goals, so the
 * search expands depth-1 paths and ranks their continuations. drawTree paints a finished search,
 * coloring first-level nodes by the summed priorities of their groups.
 */
package app.targeting;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

final class SearchNode extends TreeNode {
    /**
     * Half-transparent gray used for off-path nodes deeper than depth 1.
     */
    private static final Color GHOST_COLOR = new Color(128, 128, 128, 128);

    private final SearchModel model;
    private final SearchGoal goal;
    private final WaveView wave;
    final Object data;
    /**
     * Positions visited while simulating this node: empty for the root, at least one point
     * otherwise because the loop runs once before its test.
     */
    private final List<MutablePoint> children;

    SearchNode(SearchModel model, SearchGoal goal, WaveView wave, Object data) {
        // Root constructor: no parent, index -1, depth 0.
        this(null, -1, model, goal, wave, data, Collections.emptyList());
    }

    private SearchNode(SearchNode parent, int index, SearchModel model, SearchGoal goal,
        WaveView wave, Object data, List<MutablePoint> children) {
        super(parent, index);
        this.model = model;
        this.goal = goal;
        this.wave = wave;
        this.data = data;
        this.children = children;
    }

    @Override
    public boolean isGoal() {
        // Depth 1 is one step from the root, so only the second level onward ends a search path.
        return depth >= 2;
    }

    @Override
    public double getPriority() {
        // Comes from the goal made for this node during expansion; a root uses the goal it was
        // given.
        return goal.getScore();
    }

    @Override
    public Iterable<SearchNode> getChildren() {
        var children = new ArrayList<SearchNode>();
        int index = 0;
        // Children are rebuilt on each call, and nothing is cached.
        for (var child : model.generateChildren(wave, data)) {
            var searchNode = expandChild(child, index++);
            children.add(searchNode);
        }
        return children;
    }

    private SearchNode expandChild(Object d, int index) {
        final int PRECISION_LIMIT = 150;
        int precisionCount = 0;

        // Works on a copy, so simulating a child leaves this node's wave untouched.
        final WaveUpdater updater = new MutableWave(wave);
        Vector3 action;
        // A fresh goal for each child, tied to the starting wave.
        var g = goal.forWave(wave);
        var children = new ArrayList<MutablePoint>();
        // Each step samples an action from the current simulated state, applies it and records the
        // new position.
        do {
            ++precisionCount;
            action = model.sampleAction(d, updater);
            updater.update(action);
            children.add(new MutablePoint(updater.getPosition()));
        } while (!g.isGoalReached(updater, action) && precisionCount < PRECISION_LIMIT);

        if (precisionCount >= PRECISION_LIMIT) {
            Log.logger.warn("evaluate takes {}", precisionCount);
        }

        // The child keeps g rather than this node's goal, so its priority reflects its own
        // simulation.
        return new SearchNode(this, index, model, g, new WaveSnapshot(updater), d, children);
    }

    /**
     * Walks up to the ancestor at depth 1; from a depth-3 node it returns the parent's parent. It
     * throws on the root, whose loop test would read a missing parent.
     */
    SearchNode getFirstLevel() {
        var node = this;
        if (parent == null) {
            throw new IllegalStateException("getFirstLevel called on root");
        }

        while (node.parent.parent != null) {
            node = (SearchNode) node.parent;
        }

        return node;
    }

    /**
     * On the final path, depth alone fixes the color. Off it, depth-1 nodes show their priority
     * and deeper ones are drawn as ghosts.
     */
    private void drawNode(BattleEvent event, boolean isOnFinalPath, double priority) {
        var color = Color.MAGENTA;
        if (isOnFinalPath) {
            if (depth == 1) {
                color = Color.GREEN;
            } else if (depth == 2) {
                color = Color.WHITE;
            } else {
                color = Color.MAGENTA;
            }
        } else {
            if (depth == 1) {
                if (Double.isNaN(priority)) {
                    color = Color.BLACK;
                } else if (priority == Double.POSITIVE_INFINITY) {
                    color = Color.MAGENTA;
                } else if (priority == 0) {
                    color = Color.YELLOW;
                } else if (0.0 <= priority && priority <= 1.0) {
                    // Hue runs from 210 to 360 degrees: priority 0.5 gives 285/360.
                    color = Color.getHSBColor((float) ((210 + priority * 150) / 360.0), 1.0f, 1.0f);
                } else {
                    Log.logger.warn("Illegal risk {}", priority);
                    color = Color.GRAY;
                }
            } else {
                color = GHOST_COLOR;
            }
        }

        event.setColor(color);
        if (children.size() > 0) {
            // The path starts at the parent's end position and joins the recorded points in order.
            var p1 = ((SearchNode) parent).wave.getPosition();
            for (var p2 : children) {
                event.drawLine(p1, p2);
                p1 = p2;
            }
        }
        if (isOnFinalPath) {
            event.drawPoint(wave.getPosition());
        }
        if (data instanceof Paintable) {
            ((Paintable) data).paint(event);
        }
        if (goal instanceof Paintable) {
            ((Paintable) goal).paint(event);
        }
    }

    /**
     * Layers hold the given nodes and then each generation of their parents; the last layer
     * becomes the end nodes.
     */
    static void drawTree(BattleEvent event, List<SearchNode> nodes, SearchNode best) {
        // Collect layers: the given nodes, then the set of their parents, and so on
        // until depth 2 is reached.
        var layers = new ArrayList<Collection<SearchNode>>();
        {
            var currentLayer = (Collection<SearchNode>) nodes;
            var nextLayer = (Collection<SearchNode>) null;
            layers.add(currentLayer);
            int nextDepth;
            do {
                nextDepth = 0;
                nextLayer = new HashSet<SearchNode>();
                for (var node : currentLayer) {
                    // The loop stops on the depth of the last node visited in the layer, so a
                    // layer mixing depths stops on whichever comes last.
                    nextDepth = node.depth;
                    nextLayer.add((SearchNode) node.parent);
                }
                layers.add(nextLayer);
                currentLayer = nextLayer;
            } while (nextDepth > 2);
        }

        var drawSet = new HashSet<SearchNode>();
        var drawList = new ArrayList<SearchNode>();
        {
            var node = best;
            if (node != null) {
                // Walks from best up to, but not including, the root; these nodes are skipped by
                // the passes below and drawn once at the end.
                for (; node.parent != null; node = (SearchNode) node.parent) {
                    drawSet.add(node);
                    drawList.add(node);
                }
            }
        }

        // With depth-2 nodes as input, the end nodes are their depth-1 parents.
        final var endNodes =
            new ArrayList<SearchNode>(layers.remove(layers.size() - 1));
        int remainingLayers = layers.size();

        for (var layer : layers) {
            // Only the layer just below the end nodes is drawn, and deeper layers are skipped.
            if (remainingLayers <= 1) {
                for (var node : layer) {
                    if (!drawSet.contains(node)) {
                        // The priority has no effect here, because off-path nodes deeper than
                        // depth 1 always take the ghost color.
                        node.drawNode(event, false, 1.0e-16);
                    }
                }
            }
            --remainingLayers;
        }

        // Draw the end nodes colored by the normalized priority sums of their groups.
        {
            // Groups the given nodes by their depth-1 ancestor, so each end node's value is the
            // summed priority of the searched paths under it.
            var groups = MathUtil.groupBy(nodes, SearchNode::getFirstLevel);
            double[] normalizedAreas;
            var nodeCount = endNodes.size();
            normalizedAreas = MathUtil.mapToDoubles(
                endNodes, leaf -> MathUtil.sumOf(groups.get(leaf), SearchNode::getPriority));
            // Rescaled in place; the loop below reads the same array.
            MathUtil.normalize(normalizedAreas);
            for (int i = 0; i < nodeCount; ++i) {
                var leaf = endNodes.get(i);
                if (!drawSet.contains(leaf)) {
                    leaf.drawNode(event, false, normalizedAreas[i]);
                }
            }
        }

        // Draw the final path.
        for (var node : drawList) {
            // Drawn last so that the chosen path paints over the rest.
            node.drawNode(event, true, 1.0e-16);
        }
    }
}
