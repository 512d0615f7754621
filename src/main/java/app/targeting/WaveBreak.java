/*
 * Forwards every Wave getter to the wrapped wave. Its only own state is the broken flag, which
 * EnemyWaveSurfer sets once the break is explained so that later ticks skip it.
 */
package app.targeting;

/**
 * Wraps a {@link Wave} and records whether it has already been matched.
 */
final class WaveBreak implements Wave {
    private Wave wave;
    boolean broken = false;

    WaveBreak(Wave wave) {
        this.wave = wave;
    }

    @Override
    public int getIndex() {
        return wave.getIndex();
    }

    @Override
    public double getOffset() {
        return wave.getOffset();
    }

    @Override
    public long getMinTime() {
        return wave.getMinTime();
    }

    @Override
    public long getMaxTime() {
        return wave.getMaxTime();
    }

    @Override
    public double getEnergy() {
        return wave.getEnergy();
    }

    @Override
    public String toString() {
        // Renders as the offset followed by the time window in brackets.
        return Wave.class.getSimpleName() + "{" + Strings.format("{} [{} {}]", getOffset(),
            getMinTime(), getMaxTime()) + "}";
    }
}
