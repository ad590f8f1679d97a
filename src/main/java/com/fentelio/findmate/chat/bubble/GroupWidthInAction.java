/*
 * Each step b(p) passes 50 * p to the cell's k and flags a scroll redraw. Near the bottom it also
 * scrolls by 50 times the change in p since the previous step, starting from 0.
 */
package com.fentelio.findmate.chat.bubble;

import com.badlogic.gdx.f.a.a.s;

final class GroupWidthInAction extends s {
    final MessageList list;
    final com.badlogic.gdx.f.a.b.g group;
    float lp = 0;

    GroupWidthInAction(MessageList messageList, com.badlogic.gdx.f.a.b.g cell) {
        list = messageList;
        this.group = cell;
    }

    @Override
    protected final void b(float p) {
        group.k(50 * p);

        list.screen.scrollRedrawRequested = true;
        if (list.screen.nearBottom) {
            list.screen.addScrollOffset(50 * (p - lp));
        }

        lp = p;
    }
}
