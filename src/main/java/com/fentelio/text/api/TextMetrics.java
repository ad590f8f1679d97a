/*
 * Measures the distance between two b_2 values, creates a TextRun from a source index, and lays
 * out a character array into a TextLayout.
 */
package com.fentelio.text.api;

import com.badlogic.gdx.graphics.g2d.b.b_2;
import com.fentelio.text.wrap.TextLayout;
import com.fentelio.ui.text.run.TextRun;

public interface TextMetrics {
    float distance(b_2 a, b_2 b);
    TextRun createRun(int source, boolean ltr, boolean extra);
    TextLayout layoutChars(char[] text, int start, boolean wrap, boolean extra);
}
