package app.targeting;

/**
 * Builds and refines bins per origin.
 */
public interface Searcher {

  Bin create(int count, int index, BulletOrigin origin);

  Bin refine(Bin bin, BulletOrigin origin);
}
