/*
 * Action that, whenever b receives a percent, forwards it to its StatusCard's onProgress and then
 * redraws the card's borders without animation.
 */
package com.fentelio.findmate.scene.page;

import com.badlogic.gdx.f.a.a.r;

final class ProgressAction extends r {
    final StatusCard card;

    ProgressAction(StatusCard card) {
        super();
        this.card = card;
    }

    @Override
    protected final void b(float percent) {
        super.b(percent);
        card.onProgress(percent);
        card.animateBorders(false);
    }
}
