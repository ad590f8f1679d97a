/*
 * Supplies a title, a style and a caret position, and takes text insertions at a start index.
 */
package com.fentelio.text.api;

import com.fentelio.text.widget.TextField.Vector;

public interface TextSource {
    String getTitle();
    Vector getStyle();
    void insertText(String content, int start, int extra);
    int getCaretPosition();
}
