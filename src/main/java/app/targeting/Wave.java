package app.targeting;

/**
 * An unexplained energy change of one robot between two of its scans: a possible shot, a hit by
 * another robot's bullet, or the bonus of its own bullet hitting someone.
 */
public interface Wave {
    /**
     * @return index of the robot whose energy changed
     */
    int getIndex();

    /**
     * @return signed energy change left after known events are taken out; negative is a loss
     */
    double getOffset();

    /**
     * @return first tick (fire-tick convention) at which the change could have happened
     */
    long getMinTime();

    /**
     * @return last tick (fire-tick convention) at which the change could have happened
     */
    long getMaxTime();

    /**
     * @return energy of the robot at the closing scan; zero means powers below 0.1 were legal
     */
    double getEnergy();

    /**
     * @return size of the drop, read as the power of a shot
     */
    default double getPower() {
        // The sign is flipped: an offset of -2.0 reads as power 2.0, and an energy gain gives a
        // negative power.
        return -getOffset();
    }
}
