/*
 * Builds tinted image widgets from cached PopupStyle drawables and holds the layer drawables those
 * styles draw. The constructor makes three translucent white layers, and createWidget picks the
 * small or medium style, creating it on first use.
 */
package com.fentelio.findmate.ui.popup;

import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.graphics.b;
import com.fentelio.findmate.core.ui.layout.AlignedLayerAlt;
import com.fentelio.findmate.core.ui.layout.StackGroup;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.button.style.Size;
import com.fentelio.findmate.screen.GameScreen;

public final class PopupStyleFactory {
    public final GameScreen game;
    public final float smallSize = Sizes.avatarSize;
    final float mediumSize = Sizes.cardHeight;
    private final float widthLarge = 420.0F;
    private final float widthMedium = 315.0F;
    private final float widthSmall = 210.0F;
    /**
     * Read by PopupStyle as the per-layer rotation argument; nothing here assigns them, so they
     * hold 0 unless set from outside.
     */
    public float labelWidth;
    public float labelHeight;
    public float labelPadding;
    public AlignedLayerAlt frameOuter;
    public AlignedLayerAlt frameInner;
    public AlignedLayerAlt frameShadow;
    public AlignedLayerAlt frameGlow;
    public AlignedLayerAlt frameOuterAlt;
    public AlignedLayerAlt frameInnerAlt;
    public StackGroup skin;
    private StackGroup smallStyle;
    private StackGroup mediumStyle;

    /**
     * Each Alt field is the same object as its plain partner, so the alternate and default orders
     * share three drawables.
     */
    PopupStyleFactory(GameScreen screen) {
        this.game = screen;
        // The layers of the loading ring a card turns while its photo loads (screens/GameScreen
        // turns them at 420, 315 and 210 degrees a second): placeholder discs, the outer ones paler.
        frameOuter = frameOuterAlt = frame(0.2f);
        frameInner = frameInnerAlt = frame(0.3f);
        frameShadow = frameGlow = frame(0.4f);
    }

    private AlignedLayerAlt frame(float alpha) {
        // Each layer is a white drawable from createDrawable(16, ...) with the given alpha and
        // zero offsets.
        return new AlignedLayerAlt(game.assets.builder.labelFactory.createDrawable(16, new b(1f, 1f, 1f, alpha)), 0f, 0f, 0f, 0f);
    }

    /**
     * Every call returns a new h, but widgets of one size share a single cached style; only
     * non-alternate styles are built here.
     */
    public final h createWidget(b color, Size size) {
       StackGroup style;
        switch (size) {
            case SMALL:
                style = getSmallStyle();
                break;
            default:
                style = getMediumStyle();
                break;
        }
        h widget = new h(style);
        widget.a(color);
        return widget;
    }

   private StackGroup getSmallStyle() {
        if (this.smallStyle == null) {
            this.smallStyle = new PopupStyle(this, false, Size.SMALL);
        }

        return this.smallStyle;
    }

    private StackGroup getMediumStyle() {
        if (this.mediumStyle == null) {
            this.mediumStyle = new PopupStyle(this, false, Size.MEDIUM);
        }

        return this.mediumStyle;
    }
}
