/*
 * Each step b(p) passes 50 * p to the cell's k and scrolls by 50 times the change in p, as the
 * inward action does. Here lp starts at 1, so a first step at p = 0.8 scrolls by 50 * (0.8 - 1) =
 * -10.
 */
package com.fentelio.findmate.chat.bubble;

import com.badlogic.gdx.f.a.a.s;

final class GroupWidthOutAction extends s {
    final MessageList list;
    final com.badlogic.gdx.f.a.b.g group;
    float lp = 1;

    GroupWidthOutAction(MessageList messageList, com.badlogic.gdx.f.a.b.g cell) {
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
