/*
 * Offers two layouts on the same fields. The settings-row constructor adds a skyBlue-tinted icon
 * and a caption label, then fixes its size to the base screen width by tallButtonHeight. The Style
 * constructor uses the style's background and icon, leaves label null, and sizes itself to its own
 * measured size. Callers must check label for null before using it. setAction only forwards to the
 * inherited a(action, pressEffect, eventId).
 */
package com.fentelio.findmate.core.controls.settings.rows;

import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.b.w;
import com.badlogic.gdx.f.a.c.g;
import com.badlogic.gdx.utils.z;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui2.ScreenScale;

/**
 * A tappable row of an icon and a caption, as the settings pages list them; or, built from a
 * Style, an icon over a background.
 */
public class IconButton extends w {
    public final h icon;
    /**
     * The caption; null for a button built from a Style.
     */
    public final j label;

    public static class Style {
        public g background;
        public g icon;

        public Style(g background, g icon) {
            this.background = background;
            this.icon = icon;
        }
    }

    public IconButton(GameScreen game, g icon, String text) {
        this.icon = new h(icon);
        this.icon.a(z.fit);
        this.icon.a(Theme.skyBlue);
        this.label = game.assets.builder.newTextLabel(text, AvatarSize.MEDIUM, Theme.nearBlack);
        // A full-width row: the icon at the left edge, the caption after it.
        e(this.icon).a(Sizes.avatarHeightSmall).k(Sizes.edgeMargin).m(Sizes.edgeMargin);
        e(this.label).k().g();
        // A fixed size, independent of the caption's length.
        c(ScreenScale.baseWidth, Sizes.tallButtonHeight);
    }

    public IconButton(Style style) {
        this.icon = new h(style.icon);
        this.icon.a(z.fit);
        this.label = null;
        b(style.background);
        e(this.icon).j();
        // Reads the measured size only after the icon has been added, so this line has to stay
        // last.
        c(j_(), k_());
    }

    /**
     * Runs the action when the button is tapped; the id goes to the analytics log.
     */
    public final void setAction(Runnable action, boolean pressEffect, int eventId) {
        a(action, pressEffect, eventId);
    }
}
