/*
 * Gives each avatar size a pixel count that is computed once, when the enum class loads. Each
 * count passes the nominal size and its ScreenScale.fontScale result to ScreenScale.minSize, then
 * truncates to int, so getPixels only looks the stored count up.
 */
package com.fentelio.findmate.ui.style;

import com.fentelio.findmate.ui2.ScreenScale;

public enum AvatarSize {
    SMALL,
    MEDIUM,
    LARGE,
    EXTRA_LARGE,
    SUPER_LARGE;

    /**
     * Each nominal value appears twice, as the first argument and inside fontScale; the cast drops
     * any fraction, so 37.9 would become 37.
     */
    private static final int smallPx = (int) ScreenScale.minSize(38.0f, ScreenScale.fontScale(38.0f));
    private static final int mediumPx = (int) ScreenScale.minSize(43.0f, ScreenScale.fontScale(43.0f));
    private static final int largePx = (int) ScreenScale.minSize(50.0f, ScreenScale.fontScale(50.0f));
    private static final int extraLargePx = (int) ScreenScale.minSize(60.0f, ScreenScale.fontScale(60.0f));
    private static final int superLargePx = (int) ScreenScale.minSize(80.0f, ScreenScale.fontScale(80.0f));

    public final int getPixels() {
        switch (this) {
            case SMALL:
                return smallPx;
            case MEDIUM:
                return mediumPx;
            case LARGE:
                return largePx;
            case EXTRA_LARGE:
                return extraLargePx;
            case SUPER_LARGE:
                return superLargePx;
            default:
                return superLargePx;
        }
    }
}
