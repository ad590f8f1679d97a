package com.fentelio.findmate.scene.page;

import com.badlogic.gdx.f.a.b.l;
import com.badlogic.gdx.f.a.b.n;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.core.style.Dimension;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.core.widget.list.ListItem;
import com.fentelio.findmate.onboarding.OnboardingScreen;

/**
 * Card that adds itself to a list item.
 */
public class ItemCard extends l {
    /**
     * Used as the left, right and bottom padding of the card cell.
     */
    public static final float PADDING = Sizes.smallTextSize;

    /**
     * Scaled card size.
     */
    protected static final float CARD_WIDTH = Dimension.pixels(600f).a(ScreenScale.FontSize.MEDIUM).a.a();

    /**
     * List item the card is added to.
     */
    protected final ListItem container;

    /**
     * The card adds itself to the list item given, so the caller must not add it again.
     */
    public ItemCard(final ListItem __, int index) {
        super(index);
        container = __;

        n cell = H().k(PADDING).i(PADDING).j(PADDING).I();
        // The cell is a square of CARD_WIDTH on each side.
        cell.g(CARD_WIDTH, CARD_WIDTH).e(10);
        y.f_3 = true;
        y.a_4 = 0.7f;
        y.d = OnboardingScreen.slideEase;
        y.b_3 = com.badlogic.gdx.f.a.b.b.c.a;
        y.c_3 = true;
        __.e(this);
    }
}
