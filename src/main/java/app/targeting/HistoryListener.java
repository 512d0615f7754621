package app.targeting;

import robocode.StatusEvent;

/**
 * Records this robot's state into the self history at every status.
 */
public final class HistoryListener implements EventListener {
    private final SelfHistory history;

    public HistoryListener(final SelfHistory history) {
        this.history = history;
    }

    @Override
    public void onStatus(final StatusEvent event) {
        // Robocode sends one StatusEvent per turn, so this records one state per tick.
        history.record();
    }
}
