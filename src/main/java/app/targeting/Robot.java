package app.targeting;

/**
 * The assembled robot, built once per battle by {@link BaseRobot#createRobot}.
 */
public interface Robot {
}
