/*
 * Adds nothing to Label beyond a distinct type; the constructor passes the text and style straight
 * through.
 */
package com.fentelio.findmate.common.widgets.text;

import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * The label that shows a chat message's text; its text (t) is what "copy" puts on the clipboard.
 */
public class MessageLabel extends Label {
    public MessageLabel(CharSequence text, j.a style) {
        super(text, style);
    }
}
