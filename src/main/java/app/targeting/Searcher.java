package app.targeting;

/**
 * Builds and refines bins per origin.
 */
public interface Searcher {

  Candidate createTarget(int count, int index, BulletOrigin origin);

  Candidate refine(Candidate bin, BulletOrigin origin);
}
