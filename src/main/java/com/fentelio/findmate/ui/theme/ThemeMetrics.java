/*
 * Provides screen-scaled tile measurements and theme colors as static fields set when the class
 * loads, and keeps the GameScreen passed in.
 */
package com.fentelio.findmate.ui.theme;

import com.badlogic.gdx.graphics.Color;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.ui.style.Theme;

public final class ThemeMetrics {

    public static float scaledHeight = ScreenScale.minSize(
            ScreenScale.baseWidth * 0.8f,
            ScreenScale.fontScale(ScreenScale.baseWidth * 0.8f)
    );
    public static float tileWidth = ScreenScale.minSize(
            188.0f,
            ScreenScale.fontScale(188.0f)
    );
    public static float tileHeight = ScreenScale.clampFontSize(
            190.0f,
            0,
            ScreenScale.FontSize.SMALL
    );

    public static Color highlightColor = Theme.dimGray;
    public static Color borderColor = Theme.softRed;
    public static Color textColor = Theme.mutedGray;
    /**
     * shadowColor refers to the same Color object as borderColor, so changing that object affects
     * both, but reassigning borderColor later leaves shadowColor unchanged.
     */
    public static Color shadowColor = borderColor;

    private GameScreen context;

    public ThemeMetrics(GameScreen context) {
        this.context = context;
    }
}
