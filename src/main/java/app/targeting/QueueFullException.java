package app.targeting;

/**
 * Thrown by {@link BoundedDeque#add} when an element cannot be offered.
 */
public final class QueueFullException extends IllegalStateException {}
