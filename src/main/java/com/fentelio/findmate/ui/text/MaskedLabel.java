/*
 * A Label that remembers the text it was last given and shows either that text or the result of
 * TextWrapper.replaceMatchingChars on it. This lets setMasked switch between the two without the
 * caller supplying the text again.
 */
package com.fentelio.findmate.ui.text;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.fentelio.text.wrap.TextWrapper;

public final class MaskedLabel extends Label {

    private String text = null;
    private boolean masked = false;

    public MaskedLabel(LabelStyle style) {
        super(null, style);
    }

    @Override
    public final void setText(CharSequence text) {
        // toString turns builder-type input into a separate String, so later edits to the object
        // passed in do not change the stored text.
        this.text = (text != null) ? text.toString() : null;
        super.setText(masked ? TextWrapper.replaceMatchingChars(text) : text);
    }

    public final void setMasked(boolean masked) {
        // An unchanged flag returns early, so the displayed text is not reset.
        if (this.masked == masked)
            return;
        this.masked = masked;
        setText(text);
    }

}
