package app.targeting;

import java.util.ArrayList;

/**
 * {@link WaveQueue} backed by an {@link ArrayList}.
 */
public final class WaveArrayList extends ArrayList<WaveEntry> implements WaveQueue {}
