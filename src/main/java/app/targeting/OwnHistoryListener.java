/*
 * Calls record on the own history at every status event, which keeps its last-move time current
 * each tick.
 */
package app.targeting;

import robocode.StatusEvent;

/**
 * Feeds every status into the own history.
 */
public final class OwnHistoryListener implements EventListener {
    private final OwnHistory history;

    public OwnHistoryListener(final OwnHistory history) {
        this.history = history;
    }

    @Override
    public void onStatus(final StatusEvent event) {
        history.record();
    }
}
