/*
 * Clears or sets a selection by position or range, attaches a TextSource, types text at a
 * position, and refreshes.
 */
package com.fentelio.text.api;

public interface SelectionController {
    void clearSelection();
    void select(int pos);
    void selectRange(int start, int end);
    void setModel(TextSource model);
    void typeText(String text, int pos);
    void refresh();
}
