package app.targeting;

public interface SearchGoal {
    /**
     * Returns whether the state has reached the goal condition.
     */
    boolean isGoalReached(Kinematic kinematic, Vector3 action);

    SearchGoal forWave(WaveView wave);

    /**
     * This score is used as a node's search priority.
     */
    double getScore();
}
