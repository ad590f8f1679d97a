/*
 * Builds a button style on first request and caches it: two rounded panels, one dark and
 * translucent and one sky blue, plus a small label style and white colors.
 */
package com.fentelio.findmate.ui.skin;

import com.badlogic.gdx.f.a.b.x;
import com.badlogic.gdx.graphics.Color;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.shapecache.NinePatchFactory;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;

public final class ButtonSkin {

    public static final float padding = Sizes.smallTextSize;
    /**
     * Thirteen cells share the width left after two outer paddings, twelve gaps and 1, so
     * baseWidth 720 with padding 20 gives 439 / 13, about 33.8.
     */
    public static final float cellSize = (ScreenScale.baseWidth - ButtonSkin.padding * 2 - ButtonSkin.padding * 12 - 1.0f) / 13f;

    public final GameScreen app;
    private x.a style = null;
    public x.a skin = null;

    public ButtonSkin(final GameScreen app) {
        this.app = app;
    }

    public final x.a getStyle() {
        // Later calls return the same instance, so changes to it affect every user.
        if (style != null) {
            return style;
        }
        Color solidPanel = new Color(0.2f, 0.2f, 0.2f, 0.8f);
        style = new x.a();
        style.a = app.assets.builder.imageFactory.createRoundedDrawable(13, solidPanel);
        style.d = app.assets.builder.imageFactory.createRoundedDrawable(13, Theme.skyBlue);
        style.m = app.assets.builder.newLabelStyle(AvatarSize.SMALL, Color.c, null);
        style.q = Color.c;
        style.n = Color.c;
        NinePatchFactory.setPadding(style.a, 20, 20, 30, 30);
        NinePatchFactory.setPadding(style.d, 20, 20, 30, 30);
        return style;
    }
}
