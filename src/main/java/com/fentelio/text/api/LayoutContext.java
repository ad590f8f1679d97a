/*
 * Gives layout code one place to reach the selection controller, the scrollable pane and the text
 * measurer.
 */
package com.fentelio.text.api;

public interface LayoutContext {
    SelectionController getState();
    ScrollablePane getMetrics();
    TextMetrics getMeasurer();
}
