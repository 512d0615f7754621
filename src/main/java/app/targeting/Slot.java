package app.targeting;

/**
 * Element type stored in a {@link LazyGrid}.
 */
public interface Slot extends SlotBase {
}
