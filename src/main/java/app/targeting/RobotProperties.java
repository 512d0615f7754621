package app.targeting;

/**
 * The robot's battle settings and current state, as the peer reports them (angles in radians).
 */
public interface RobotProperties {
    String getName();

    int getOthers();

    /**
     * Field size in pixels.
     */
    double getBattleFieldWidth();

    double getBattleFieldHeight();

    int getNumRounds();

    double getGunCoolingRate();

    long getTime();

    double getEnergy();

    double getX();

    double getY();

    double getVelocity();

    /**
     * Body and radar headings are in radians, 0 north, growing clockwise.
     */
    double getBodyHeading();

    double getRadarHeading();
}
