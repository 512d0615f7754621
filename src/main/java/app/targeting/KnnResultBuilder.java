/*
 * Gathers payload and distance pairs in two stores that add keeps at equal length, then build
 * turns them into a KnnResult.
 */
package app.targeting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collects payloads and their distances, in order, into a {@link KnnResult}.
 */
public final class KnnResultBuilder {

    public final List results;
    public final GrowableDoubleBuffer distances;

    public KnnResultBuilder(final int capacity) {
        results = new ArrayList(capacity);
        distances = new GrowableDoubleBuffer(capacity);
    }

    public final void add(final Object item, final double distance) {
        results.add(item);
        distances.append(distance);
    }

    public final KnnResult build() {
        // The distance array is cut to the item count because the backing array may be longer; the
        // items list is shared with the result, so later adds also appear there.
        return new KnnResult(results, Arrays.copyOf(distances.data(), results.size()));
    }
}
