/*
 * Collects the app's shared colour and font-size constants as static fields. For each screen, it
 * also bundles a ButtonStyleFactory and a UiFactory built from the same GameScreen. Several
 * colours are derived from an earlier one by calling c() and then b(...) with four factors. Static
 * initializers run in declaration order, so each derived line must stay below its base.
 */
package com.fentelio.findmate.ui.style;

import com.badlogic.gdx.graphics.b;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory;

public final class Theme {
    public static final b white = new b(1.0f, 1.0f, 1.0f, 1.0f);
    public static final b translucentBlack = new b(0.0f, 0.0f, 0.0f, 0.7f);
    public static final b pureWhite = new b(1.0f, 1.0f, 1.0f, 1.0f);
    public static final b lightGray = new b(0.8f, 0.8f, 0.8f, 0.8f);
    public static final com.badlogic.gdx.graphics.Color softRed = new com.badlogic.gdx.graphics.Color(1.0f, 0.3019608f, 0.3882353f, 1.0f);
    /**
     * This derives from softRed, not from a white base; editing softRed also changes brightWhite,
     * mediumGray, darkGray and disabledWhite.
     */
    public static final com.badlogic.gdx.graphics.Color brightWhite = Theme.softRed.c().b(1.0f, 1.2f, 1.2f, 1.0f);
    public static final com.badlogic.gdx.graphics.Color mediumGray = Theme.softRed.c().b(0.8f, 0.8f, 0.8f, 1.0f);
    public static final b darkGray = Theme.softRed.c().b(0.6f, 0.6f, 0.6f, 1.0f);
    public static final b paleGray = new b(0.95f, 0.95f, 0.95f, 1.0f);
    public static final b lightBackground = new b(0.9f, 0.9f, 0.9f, 1.0f);
    public static final b borderGray = Theme.lightBackground.c().b(0.8f, 0.8f, 0.8f, 1.0f);
    public static final com.badlogic.gdx.graphics.Color mutedGray = Theme.lightBackground.c().b(0.6f, 0.6f, 0.6f, 1.0f);
    public static final com.badlogic.gdx.graphics.Color dimGray = Theme.lightBackground.c().b(0.4f, 0.4f, 0.4f, 1.0f);
    public static final b mintGreen = new b(0.247f, 0.863f, 0.631f, 1.0f);
    public static final com.badlogic.gdx.graphics.Color skyBlue = new com.badlogic.gdx.graphics.Color(0.078431375f, 0.6f, 0.9490196f, 1.0f);
    /**
     * These form a chain: translucentSkyBlue is derived from brightSkyBlue, which is derived from
     * skyBlue, so all three must keep this order.
     */
    public static final b brightSkyBlue = Theme.skyBlue.c().b(1.2f, 1.2f, 1.2f, 1.0f);
    public static final b translucentSkyBlue = Theme.brightSkyBlue.c().b(1.0f, 1.0f, 1.0f, 0.7f);
    public static final b paleYellow = new b(0.99215686f, 0.99215686f, 0.5882353f, 1.0f);
    public static final b offWhite = new b(0.93333334f, 0.93333334f, 0.93333334f, 1.0f);
    public static final b successGreen = new b(0.1f, 0.9f, 0.2f, 1.0f);
    public static final b nearBlack = new b(0.2f, 0.2f, 0.2f, 1.0f);
    public static final b translucentNearBlack = new b(0.2f, 0.2f, 0.2f, 0.8f);
    public static final com.badlogic.gdx.graphics.Color navyBlue = new com.badlogic.gdx.graphics.Color(0.23137255f, 0.34901962f, 0.59607846f, 1.0f);
    public static final b slateBlue = new b(0.54509807f, 0.6156863f, 0.7647059f, 1.0f);
    public static final b placeholderColor = new b(0.90588236f, 0.8392157f, 0.8039216f, 1.0f);
    public static final b disabledWhite = Theme.softRed.c().b(1.0f, 1.0f, 1.0f, 0.8f);
    /**
     * Heading and body sizes pass fixed second arguments to minSize instead of a fontScale result,
     * and the int cast truncates the outcome.
     */
    public static final int headingSize = (int)ScreenScale.minSize(40.0f, 0.3f);
    public static final int bodySize = (int)ScreenScale.minSize(14.0f, 0.1f);
    public static final int captionSize = (int)ScreenScale.clampFontSize(18.0f, 0, ScreenScale.FontSize.MEDIUM);
    public static final b shadowColor = new b(0.0f, 0.0f, 0.0f, 0.26f);
    public final ButtonStyleFactory skin;
    public final UiFactory factory;
    private GameScreen game;

    /**
     * Both factories are built at once from the screen, so the screen must be ready for their
     * constructors; UiFactory reads game.assets.builder.labelFactory immediately.
     */
    public Theme(GameScreen gameScreen) {
        this.game = gameScreen;
        this.skin = new ButtonStyleFactory(gameScreen);
        this.factory = new UiFactory(gameScreen);
    }
}
