/*
 * Base for search tree nodes. It keeps the parent, the depth (0 at the root, the parent's plus one
 * otherwise) and the node's index among its siblings, which toString prints as a path.
 */
package app.targeting;

public abstract class TreeNode implements SearchState {
    public final TreeNode parent;

    public final int depth;

    private int index;


    protected TreeNode(TreeNode parent, int index) {
        this.parent = parent;
        if (parent == null) {
            depth = 0;
            this.index = index;
        } else {
            depth = parent.depth + 1;
            this.index = index;
        }
    }

    @Override
    public String toString() {
        var printer = new TextPrinter();
        var node = this;
        // Prints indices from this node toward the root; the root's own index is left out.
        while (node.parent != null) {
            printer.print(node.index);
            node = node.parent;
        }
        printer.end();
        return SearchState.class.getSimpleName() + printer.toString();
    }
}
