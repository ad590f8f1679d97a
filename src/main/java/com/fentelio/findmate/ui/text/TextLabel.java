/*
 * A Label with a second drawing path. The library's draw entry point forwards to draw(Batch)
 * whenever the batch is a Batch. Subclasses override draw(Batch) to change how the label is
 * rendered and call super to draw the text itself.
 */
package com.fentelio.findmate.ui.text;

import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A plain text label; the blurred and masked labels build on it.
 */
public class TextLabel extends Label {
    public static class Style extends Label.LabelStyle {
        public Style() {
        }

        public Style(j.a style) {
            super(style);
        }
    }

    public TextLabel(j.a style) {
        super(null, style);
    }

    public TextLabel(CharSequence text, j.a style) {
        super(text, style);
    }

    /** Marks the text layout for redoing on the next layout pass. */
    public void invalidate() {
        s();
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
        if (batch instanceof Batch) draw((Batch) batch, parentAlpha);
        else super.a(batch, parentAlpha);
    }

    public void draw(Batch batch, float parentAlpha) {
        super.a(batch, parentAlpha);
    }
}
