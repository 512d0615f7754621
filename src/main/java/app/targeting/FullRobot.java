package app.targeting;

import robocode.robotinterfaces.IInteractiveRobot;
import robocode.robotinterfaces.IPaintRobot;
import robocode.robotinterfaces.ITeamRobot;

/**
 * Every robot interface Robocode knows; ITeamRobot makes Robocode hand over a team peer.
 */
public interface FullRobot extends ITeamRobot, IPaintRobot, IInteractiveRobot {
}
