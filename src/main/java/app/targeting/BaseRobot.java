package app.targeting;

import java.io.PrintStream;

import robocode.robotinterfaces.IAdvancedEvents;
import robocode.robotinterfaces.IBasicEvents;
import robocode.robotinterfaces.IInteractiveEvents;
import robocode.robotinterfaces.IPaintEvents;
import robocode.robotinterfaces.ITeamEvents;
import robocode.robotinterfaces.peer.IBasicRobotPeer;
import robocode.robotinterfaces.peer.ITeamRobotPeer;

public abstract class BaseRobot implements FullRobot, Runnable
{
    // allocator/resolver
    static final Injector container = new DefaultInjector(new InjectorModule());

    /**
     * Holder object for the peer.
     */
    static final PeerHolder peerHolder = new PeerHolder();

    /**
     * Event listeners handed to robocode
     */
    private static final BasicEventListener basicEvents;
    private static final InteractiveEventListener interactiveEvents;

    /**
     * Created lazily, with double-checked locking
     */
    static volatile Robot robot = null;

    /**
     * Keeps the run loop going
     */
    boolean running;
    private ITeamRobotPeer teamPeer;

    /**
     * Create a robot, registering it with the basic event listener.
     */
    protected BaseRobot()
    {
        super();

        // event listeners
        basicEvents.robot = this;
    }

    protected abstract Robot createRobot(final Injector injector, final RobotProperties properties);

    public final void setPeer(final IBasicRobotPeer peer)
    {
        teamPeer = (ITeamRobotPeer) peer;
        peerHolder.peer = teamPeer;

        // register the custom events
        teamPeer.addCustomEvent(new RoundStartEvent());
        teamPeer.addCustomEvent(new ScanEvent());
        teamPeer.addCustomEvent(new BulletEvent());
        teamPeer.addCustomEvent(new DeathEvent());

        // then start the round
        running = true;
    }

    // main loop, called by robocode
    @Override
    public final void run()
    {
        // Gun and radar turn independently of the body and gun respectively.
        teamPeer.setAdjustGunForBodyTurn(true);
        teamPeer.setAdjustRadarForGunTurn(true);
        while (running) {
            basicEvents.loop.run();
            // Rescanning each pass lets scan events arrive every tick.
            teamPeer.rescan();
        }
    }

    @Override
    public final Runnable getRobotRunnable()
    {
        return this;
    }

    @Override
    public final IBasicEvents getBasicEventListener()
    {
        return basicEvents;
    }

    @Override
    public final IAdvancedEvents getAdvancedEventListener()
    {
        return basicEvents;
    }

    @Override
    public final ITeamEvents getTeamEventListener()
    {
        return null;  // no team events
    }

    @Override
    public final IPaintEvents getPaintEventListener()
    {
        return basicEvents;
    }

    @Override
    public final IInteractiveEvents getInteractiveEventListener()
    {
        return interactiveEvents;
    }

    @Override
    public final void setOut(final PrintStream stream)
    {
    }

    // creates the shared robot on first use
    void initRobot()
    {
        if (robot == null) {
            synchronized (BaseRobot.class) {
                if (robot == null)
                    robot = createRobot(container, peerHolder);
            }
        }
    }

    // static initializer; sets up the event listeners
    static {
        // Runs once per class load, before any constructor, so the constructor can rely on
        // basicEvents.
        final ListenerFactory factory = container.load(new ListenerHolder());
        basicEvents = new BasicEventListener(factory);
        interactiveEvents = container.load(new InteractiveEventListener());
    }
}
