/*
 * Gives Robocode's interactive-event interface empty handlers, so key presses, clicks, mouse
 * movement, drags and wheel turns reach the robot and change nothing.
 */
package app.targeting;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import robocode.robotinterfaces.IInteractiveEvents;

/**
 * Keyboard and mouse input: the robot takes no interactive commands, so every event is dropped.
 */
public final class InteractiveEventListener implements IInteractiveEvents {
    /**
     * Key events come as pressed, released and typed; all three are ignored, so none has to be
     * matched with another.
     */
    @Override
    public void onKeyPressed(final KeyEvent event) {
    }

    @Override
    public void onKeyReleased(final KeyEvent event) {
    }

    @Override
    public void onKeyTyped(final KeyEvent event) {
    }

    @Override
    public void onMouseClicked(final MouseEvent event) {
    }

    @Override
    public void onMouseEntered(final MouseEvent event) {
    }

    @Override
    public void onMouseExited(final MouseEvent event) {
    }

    /**
     * No handler keeps state, so a press without its matching release leaves nothing pending.
     */
    @Override
    public void onMousePressed(final MouseEvent event) {
    }

    @Override
    public void onMouseReleased(final MouseEvent event) {
    }

    @Override
    public void onMouseMoved(final MouseEvent event) {
    }

    @Override
    public void onMouseDragged(final MouseEvent event) {
    }

    @Override
    public void onMouseWheelMoved(final MouseWheelEvent event) {
    }
}
