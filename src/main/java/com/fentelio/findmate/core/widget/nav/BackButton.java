/*
 * Sets the alpha of the top bar's back arrow for one page, reaching the bar through its screen on
 * each call instead of holding on to it.
 */
package com.fentelio.findmate.core.widget.nav;

import com.fentelio.findmate.carousel.TopBar;
import com.fentelio.findmate.ui.base.BaseScreen;

/**
 * A page's handle on the top bar's back arrow (BaseScreen.getBackButton).
 */
public final class BackButton {
    private final BaseScreen screen;

    public BackButton(BaseScreen screen) {
        this.screen = screen;
    }

    /** Sets the arrow's alpha while this page holds the top bar; does nothing before that. */
    public final void setAlpha(float alpha) {
        TopBar bar = screen.getPanel();
        if (bar != null) {
            bar.getBackArrow().q.L = alpha;
        }
    }
}
