/*
 * Builds UI pieces for one GameScreen: positioned round icon labels, tinted rounded icons and text
 * buttons with a press-scale effect. Label backgrounds are made once in the constructor and
 * reused, while button styles come from the screen's skin on each call. The createButton overloads
 * chain down to the six-argument one, which by default uses a non-cached style with press scaling
 * on.
 */
package com.fentelio.findmate.ui.style;

import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.c.g;
import com.badlogic.gdx.f.a.c.l;
import com.badlogic.gdx.f.a.c.o;
import com.badlogic.gdx.graphics.b;
import com.badlogic.gdx.graphics.g2d.a;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.shapecache.ImageFactory;
import com.fentelio.findmate.shapecache.RoundRectCache;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.ui.button.TextButton;
import com.fentelio.findmate.ui.button.style.Size;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory.Placement;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory.Tone;
import com.fentelio.findmate.core.ui.layout.AlignedLayerAlt;
import com.fentelio.findmate.core.ui.layout.StackGroup;

public final class UiFactory {
    public static final b overlayColor = new b(0.0f, 0.0f, 0.0f, 0.5f);
    public g blueBackground;
    public g greenBackground;
    public g defaultBackground;
    public g yellowBackground;
    public g grayBackground;
    public g pinkBackground;
    public g tealBackground;
    public g orangeBackground;
    public g purpleBackground;
    public final GameScreen game;

    /**
     * Only blueBackground and defaultBackground are assigned here, and createLabel reads only
     * those two.
     */
    UiFactory(GameScreen game) {
        this.game = game;
        // The round backgrounds of the icon buttons createLabel builds.
        blueBackground = game.assets.builder.labelFactory.createDrawable(Sizes.headerHeight / 2, Theme.skyBlue);
        defaultBackground = game.assets.builder.labelFactory.createDrawable(Sizes.headerHeight / 2, Theme.translucentNearBlack);
    }

    public final TextButton createButton(String text, Tone tone, Size size, Placement placement) {
        return this.createButton(text, tone, size, placement, false);
    }

    /**
     * The child image is inset by smallPadding plus the matching pad, passed to AlignedLayerAlt in
     * top, left, bottom, right order, so padTop=0 gives a top inset of exactly smallPadding. Every
     * tone other than BLUE falls back to defaultBackground.
     */
    public final h createLabel(String text, Placement placement, Tone tone, float padLeft, float padBottom, float padRight, float padTop) {
        g background;
        switch (tone) {
            case BLUE: {
                background = this.blueBackground;
                break;
            }
            default: {
                background = this.defaultBackground;
                break;
            }
        }
        StackGroup root = new StackGroup(background, new AlignedLayerAlt(this.game.assets.createImageActor(text, b.c), Sizes.smallPadding + padTop, Sizes.smallPadding + padLeft, Sizes.smallPadding + padBottom, Sizes.smallPadding + padRight));
        h holder = new h(root);
        // The holder is headerHeight on each side, twice the value the backgrounds were created
        // with.
        holder.c(Sizes.headerHeight, Sizes.headerHeight);
        holder.q.L = 0.9f;
        holder.f_(1);
        // Every placement passes padding plus the screen's safe inset as the vertical value. The
        // horizontal value is padding, baseWidth minus padding, or halfBaseWidth, with 20 and 4 as
        // the extra argument for RIGHT and MIDDLE; any other placement gets no position call.
        float safe = this.game.getSafeInset();
        switch (placement) {
            case LEFT: {
                holder.a(Sizes.padding, Sizes.padding + safe);
                break;
            }
            case RIGHT: {
                holder.a(ScreenScale.baseWidth - Sizes.padding, Sizes.padding + safe, 20);
                break;
            }
            case MIDDLE: {
                holder.a(ScreenScale.halfBaseWidth, Sizes.padding + safe, 4);
                break;
            }
        }
        ButtonStyleFactory.addPressScale(holder);
        return holder;
    }

    public final AlignedLayerAlt createIcon(int size, com.badlogic.gdx.graphics.Color color) {
        // Proportions are in 85ths of size with integer division: size 85 gives radius 16, inset
        // 12, offset 7 and uniform padding 101, while size 40 gives 7, 5 and 3 because fractions
        // are dropped.
        int radius = size * 16 / 85;
        int inset = size * 12 / 85;
        int offset = size * 7 / 85;
        RoundRectCache.Style style = this.game.assets.builder.labelFactory.newStyle().setUniformPadding(size + radius);
        style.radius = radius;
        l icon = ImageFactory.createTintedImage(style.setInterpolation(com.badlogic.gdx.math.e.g), color);
        // All four insets are negative, and offset moves between the first and last; for size 85
        // they are -19, -12, -12 and -5.
        return new AlignedLayerAlt(icon, -inset - offset, -inset, -inset, -inset + offset);
    }

    public final TextButton createButton(String text, Tone tone, Size size, Placement placement, boolean useCached) {
        return this.createButton(text, tone, size, placement, useCached, true);
    }

    public final TextButton createButton(String text, Tone tone, Size size, Placement placement, boolean useCached, boolean addPress) {
        // When useCached is set, the style is the skin's getPanelActor result; otherwise copyPanel
        // supplies it.
        TextButton.BubbleStyle style = useCached ? this.game.styles.skin.getPanelActor(tone, size, placement) : this.game.styles.skin.copyPanel(tone, size, placement);
        TextButton button = new TextButton(text, style) {

            @Override
            public final void refresh() {
                super.refresh();
                if (addPress) {
                    ButtonStyleFactory.addPressScale(this);
                }
            }
        };
        button.Z = Sizes.cornerRadius;
        if (addPress) {
            ButtonStyleFactory.addPressScale(button);
        }
        return button;
    }

    public final class StyledGroup
    extends StackGroup {
        public StyledGroup(g... layers) {
            super(layers);
        }

        @Override
        public final void a(a batch, float x, float y, float width, float height) {
            super.a(batch, x, y, width, height);
        }

        /**
         * Children that are o instances receive origin, scale and rotation, while others get only
         * position and size.
         */
        @Override
        public final void a(a batch, float x, float y, float originX, float originY, float width, float height, float scaleX, float scaleY, float rotation) {
            int i = 0;
            while (i < this.childCount) {
                g child = this.childArray[i];
                if (child instanceof o) {
                    // a transformable base layer clears the rotation for itself and every later layer
                    if (i == 0) {
                        rotation = 0.0f;
                    }
                    ((o)child).a(batch, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
                } else {
                    child.a(batch, x, y, width, height);
                }
                ++i;
            }
        }
    }
}
