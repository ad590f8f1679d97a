/*
 * Holds screen-scaled sizes computed once when the class loads, each from a base value and its
 * font-scaled form, plus the GameScreen passed to the constructor.
 */
package com.fentelio.findmate.ui.layout;

import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui2.ScreenScale;

public final class LayoutSizes {

    public static final int bigSize = (int) ScreenScale.minSize(
            200f,
            ScreenScale.fontScale(200f)
    );
    public static final int smallSize = (int) ScreenScale.minSize(
            100f,
            ScreenScale.fontScale(100f)
    );
    public static final float spacing = ScreenScale.toScreenUnits(ScreenScale.fontScale(80f));

    private GameScreen context;

    public LayoutSizes(GameScreen context) {
        this.context = context;
    }
}
