package app.targeting;

import java.util.Collection;

/**
 * Waves of ours waiting for their front to pass the enemy, in the order they were added.
 */
public interface WaveQueue extends Collection<WaveEntry> {}
