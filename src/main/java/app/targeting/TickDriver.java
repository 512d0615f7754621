package app.targeting;

import robocode.robotinterfaces.peer.IAdvancedRobotPeer;

/**
 * Runs the {@link TickListener}s once per tick: starts a {@link TickContext} from the peer, lets
 * each listener write into it, in injection order, then applies the set commands to the peer.
 */
public final class TickDriver extends EventSubscription {
    private final TickContext context = new TickContext();

    public TickDriver() {
        super(TickListener.class);
    }

    public void drive(final IAdvancedRobotPeer peer) {
        // begin must come first. It unsets the previous tick's commands, which would otherwise be
        // sent again.
        context.begin(peer);
        for (final Listener listener : listeners())
            ((TickListener) listener).onTick(context);
        context.applyTo(peer);
    }
}
