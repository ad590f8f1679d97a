/*
 * A mutable holder for one text style: font, colour and pixel size.
 */
package com.fentelio.findmate.core.view.text.style;

/**
 * The font, colour and pixel size that the chat's text bubbles draw their text with.
 */
public final class TextStyle {
    public com.badlogic.gdx.graphics.g2d.b font;
    public com.badlogic.gdx.graphics.b color;
    public int size;

    public TextStyle() {
    }

    /**
     * Copies the three fields; the font and colour objects are shared with the source, not
     * duplicated.
     */
    public TextStyle(TextStyle style) {
        this.font = style.font;
        this.color = style.color;
        this.size = style.size;
    }
}
