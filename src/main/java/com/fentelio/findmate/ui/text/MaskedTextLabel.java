/*
 * The TextLabel counterpart of the masked Label. It stores the unmasked text, displays the
 * replaceMatchingChars form while masked, and setMasked applies the stored text again only when
 * the flag actually changes.
 */
package com.fentelio.findmate.ui.text;

import com.fentelio.text.wrap.TextWrapper;

public final class MaskedTextLabel extends TextLabel {

    private CharSequence text = null;
    private boolean masked = false;

    public MaskedTextLabel(Style style) {
        super(style);
    }

    @Override
    public final void setText(CharSequence text) {
        this.text = (text != null) ? text.toString() : null;
        super.setText(masked ? TextWrapper.replaceMatchingChars(text) : text);
    }

    public final void setMasked(boolean masked) {
        if (this.masked == masked)
            return;
        this.masked = masked;
        setText(text);
    }

}
