package app.targeting;

/**
 * Live view of this robot's state: body heading as lateral, velocity as advance, index 0.
 */
public interface SelfView extends History, SelfState {
}
