/*
 * Holds layout dimensions computed once at class load from ScreenScale. Most scale a nominal
 * number through clampFontSize with the SMALL or MEDIUM font size, or through minSize with a
 * fontScale result. Static initializers run top to bottom, so a field can only use those declared
 * above it.
 */
package com.fentelio.findmate.ui.style;

import com.fentelio.findmate.ui2.ScreenScale;

public final class Sizes {
    public static final int portraitWidth = (int)ScreenScale.minSize(150.0f, ScreenScale.fontScale(160.0f));
    public static final int portraitHeight = (int)ScreenScale.minSize(180.0f, ScreenScale.fontScale(190.0f));
    public static final int edgeMargin = (int)ScreenScale.minSize(48.0f, ScreenScale.fontScale(48.0f));
    /**
     * Uses integer arithmetic: the smaller portrait side minus an edge margin on both sides, e.g.
     * 150 - 2*48 = 54 if those values came back unscaled.
     */
    public static final int contentWidth = Math.min(portraitWidth, portraitHeight) - 2 * edgeMargin;
    public static final int scaledWidth = (int)(portraitWidth * 0.76f);
    /**
     * The three text sizes are not final, so they can be reassigned later; the Size objects built
     * below read largeTextSize at load time and do not follow such changes.
     */
    public static float smallTextSize = ScreenScale.clampFontSize(13.0f, 0, ScreenScale.FontSize.SMALL);
    public static float mediumTextSize = ScreenScale.clampFontSize(26.0f, 0, ScreenScale.FontSize.SMALL);
    public static float largeTextSize = ScreenScale.clampFontSize(40.0f, 0, ScreenScale.FontSize.SMALL);
    public static final int buttonHeight = (int)ScreenScale.clampFontSize(120.0f, 0, ScreenScale.FontSize.SMALL);
    public static final int tallButtonHeight = (int)ScreenScale.clampFontSize(140.0f, 0, ScreenScale.FontSize.SMALL);
    public static final int avatarSize = (int)ScreenScale.clampFontSize(86.0f, 0, ScreenScale.FontSize.SMALL);
    public static final int cardHeight = (int)ScreenScale.clampFontSize(130.0f, 0, ScreenScale.FontSize.SMALL);
    public static final float cornerRadius = ScreenScale.toScreenUnits(6.0f);
    public static final int headerHeight = (int)ScreenScale.clampFontSize(170.0f, 0, ScreenScale.FontSize.SMALL);
    public static final float padding = ScreenScale.clampFontSize(50.0f, 0, ScreenScale.FontSize.SMALL);
    public static final float smallPadding = ScreenScale.clampFontSize(45.0f, 0, ScreenScale.FontSize.SMALL);
    public static final int borderWidth = (int)ScreenScale.scale(1.0f);
    public static final int iconPadding = (int)ScreenScale.clampFontSize(3.0f, 0, ScreenScale.FontSize.SMALL);
    public static final int spacing = (int)ScreenScale.clampFontSize(6.0f, 0, ScreenScale.FontSize.SMALL);
    public static final Size wideTextWidth = Size.pixels(ScreenScale.baseWidth - largeTextSize * 2.0f).step(ScreenScale.FontSize.LARGE).size;
    public static final float gutter = ScreenScale.clampFontSize(50.0f, 0, ScreenScale.FontSize.SMALL);
    /**
     * gutter must stay declared above this line, because this initializer reads it by simple name.
     */
    public static final Size contentTextWidth = Size.pixels(ScreenScale.baseWidth - largeTextSize * 2.0f - 2.0f * gutter).step(ScreenScale.FontSize.LARGE).size;
    public static final int avatarHeightSmall = (int)ScreenScale.clampFontSize(60.0f, 0, ScreenScale.FontSize.MEDIUM);
    public static final int avatarHeight = (int)ScreenScale.clampFontSize(76.0f, 0, ScreenScale.FontSize.MEDIUM);
    public static final float bannerHeight = ScreenScale.clampFontSize(200.0f, 0, ScreenScale.FontSize.SMALL);
    /**
     * Integer division truncates, so a buttonHeight of 100 gives 33.
     */
    public static final int sectionHeight = buttonHeight / 3;
}
