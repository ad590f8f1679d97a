package com.fentelio.findmate.ui.popup;

/**
 * Interface for UI components that support closing behavior.
 */
public interface Closable {

    /**
     * Handles the back button press event.
     *
     * @return {@code true} if the back event was handled and should not be propagated further,
     *         {@code false} if the event should be passed along to other components.
     */
    boolean onBackPressed();

    /**
     * Performs the close operation for this UI component.
     *
     * @param animate {@code true} to animate the closing transition, {@code false} otherwise.
     */
    void close(final boolean animate);
}
