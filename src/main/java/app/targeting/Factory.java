/*
 * Builds a search goal from history, enemies, origins and a scorer.
 */
package app.targeting;

import java.util.List;

public interface Factory {
  SearchGoal get(History history, List enemies, List origins, Evaluator scorer);
}
