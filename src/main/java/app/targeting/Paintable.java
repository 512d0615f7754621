package app.targeting;

/**
 * Something that draws itself on the debug canvas.
 */
public interface Paintable {
    /**
     * Same signature as Observer.paint, so one class can implement both.
     */
    void paint(BattleEvent event);
}
