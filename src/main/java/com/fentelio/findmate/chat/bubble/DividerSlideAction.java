/*
 * Each animation step flags the list's screen for a scroll redraw. Only when the screen is near
 * the bottom and gap is non-zero does it also add gap * labelOffset * p to the scroll offset.
 */
package com.fentelio.findmate.chat.bubble;

import com.badlogic.gdx.f.a.a.i;

final class DividerSlideAction extends i {
    final MessageList list;
    final int initialGap;
    final int gap;

    DividerSlideAction(MessageList messageList, int gap) {
        list = messageList;
        initialGap = gap;
        this.gap = initialGap;
    }

    @Override
    protected final void c(float p) {
        list.screen.scrollRedrawRequested = true;
        if (list.screen.nearBottom) {
            if (gap != 0) {
                list.screen.addScrollOffset(gap * list.labelOffset * p);
            }
        }
    }
}
