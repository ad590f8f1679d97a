package com.fentelio.ui.text.run;

/**
 * One run of glyphs of a laid-out text, as {@link com.fentelio.text.api.TextMetrics#createRun} returns it.
 */
public class TextRun extends com.badlogic.gdx.graphics.g2d.d.d_2 {
}
