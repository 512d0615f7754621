/*
 * Search tree node: goal test, priority for ordering, and child expansion.
 */
package app.targeting;

public interface SearchState {
    boolean isGoal();

    double getPriority();

    Iterable<? extends SearchState> getChildren();
}
