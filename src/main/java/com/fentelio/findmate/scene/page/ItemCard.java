/*
 * Card sized from a scaled 600-pixel base, with a 0.7-second FADE animation that uses the
 * onboarding slide easing. It appends itself to the list item passed to its constructor.
 */
package com.fentelio.findmate.scene.page;

import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.b.n;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.ui.style.Size;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.list.ListItem;
import com.fentelio.findmate.onboarding.OnboardingScreen;

/**
 * Card that adds itself to a list item.
 */
public class ItemCard extends l {
    /**
     * Reuses Sizes.smallTextSize as the card's spacing value, so spacing follows that text size.
     */
    public static final float PADDING = Sizes.smallTextSize;

    /**
     * Scaled card size.
     */
    protected static final float CARD_WIDTH = Size.pixels(600f).step(ScreenScale.FontSize.MEDIUM).size.get();

    /**
     * List item the card is added to.
     */
    protected final ListItem container;

    public ItemCard(final ListItem __, int index) {
        super(index);
        container = __;

        n cell = H().k(PADDING).i(PADDING).j(PADDING).I();
        cell.g(CARD_WIDTH, CARD_WIDTH).e(10);
        y.f_3 = true;
        y.duration = 0.7f;
        y.moveInterp = OnboardingScreen.slideEase;
        y.mode = com.badlogic.gdx.f.a.b.b.AnimationKind.FADE;
        y.instant = true;
        // The card is appended last, after the cell and the animation are set up, so the list item
        // receives a fully configured card.
        __.e(this);
    }
}
