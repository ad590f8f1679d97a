package com.fentelio.text.wrap;

/**
 * Text laid out in runs of glyphs, as {@link com.fentelio.text.api.TextMetrics#layoutChars} returns it.
 */
public class TextLayout extends com.badlogic.gdx.graphics.g2d.d {
}
