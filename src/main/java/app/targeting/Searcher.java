/*
 * Creates and refines Candidate bins for a shooter, target and origin.
 */
package app.targeting;

public interface Searcher {

  Candidate createTarget(int shooter, int target, BulletOrigin origin);

  Candidate refine(Candidate bin, BulletOrigin origin);
}
