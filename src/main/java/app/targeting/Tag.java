package app.targeting;

/**
 * Marker interface.
 */
public interface Tag {
}
