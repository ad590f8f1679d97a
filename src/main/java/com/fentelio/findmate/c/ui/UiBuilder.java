/*
 * Builds text labels and label styles from the shared UiResources, and holds four factories that
 * are each made once from those same resources. Every label overload ends in
 * newTextLabelWithStyle, which makes a fresh style through newLabelStyle and then applies the
 * alignment, so changes to how labels are built belong there. buildMediumLabel instead reuses a
 * style supplied by the caller and links the new label to the screen's cards view.
 */
package com.fentelio.findmate.c.ui;

import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.c.g;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.graphics.Color;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui.popup.RelativeTimeLabel;
import com.fentelio.findmate.shapecache.ImageFactory;
import com.fentelio.findmate.shapecache.NinePatchFactory;
import com.fentelio.findmate.shapecache.RoundRectCache;
import com.fentelio.findmate.shapecache.ShadowFactory;
import com.fentelio.findmate.ui.style.AvatarSize;

public final class UiBuilder {

    private final GameScreen context;
    private final UiResources resources;

    public final NinePatchFactory imageFactory;
    public final RoundRectCache labelFactory;
    public final ShadowFactory progressFactory;
    public final ImageFactory buttonFactory;

    /**
     * UiResources calls this from its own constructor, so the factories receive the resources
     * object before its packer, atlases or textures are assigned.
     */
    UiBuilder(UiResources res, GameScreen context) {
        this.context = context;
        resources = res;

        imageFactory = new NinePatchFactory(resources);
        labelFactory = new RoundRectCache(resources, context);
        progressFactory = new ShadowFactory(resources);
        buttonFactory = new ImageFactory(resources);
    }

    /**
     * Reads resources.packer at call time, so it uses whichever packer is assigned when the label
     * is made. Each call returns a new j.a, so a caller may change it without touching other
     * styles.
     */
    public final j.a newLabelStyle(AvatarSize size, com.badlogic.gdx.graphics.b color, g avatar) {
        final j.a style = new j.a(resources.packer, color);
        style.d = size.getPixels();
        style.c = avatar;
        return style;
    }

    public final Label newLabel(final AvatarSize size, final com.badlogic.gdx.graphics.b color, final int align) {
        return newLabelWithStyle(size, color, align, null);
    }

    public final Label newRightLabel(final AvatarSize size, final com.badlogic.gdx.graphics.b color, final g avatar) {
        // 8: left alignment
        return newLabelWithStyle(size, color, 8, avatar);
    }

    /**
     * Passes null text, so the label starts without text.
     */
    public final Label newLabelWithStyle(final AvatarSize size, final com.badlogic.gdx.graphics.b color,
                                             final int align, final g avatar) {
        return newTextLabelWithStyle(null, size, color, align, avatar);
    }

    // text label
    public final Label newTextLabel(final CharSequence txt, final AvatarSize size, final com.badlogic.gdx.graphics.b color) {
        return newRightTextLabel(txt, size, color, null);
    }

    public final j newAlignedTextLabel(final CharSequence txt, final AvatarSize size,
                                                         final com.badlogic.gdx.graphics.b color, final int align) {
        return newTextLabelWithStyle(txt, size, color, align, null);
    }

    public final Label newRightTextLabel(final CharSequence txt, final AvatarSize size, final com.badlogic.gdx.graphics.b color, final g avatar) {
        // 8: left alignment
        return newTextLabelWithStyle(txt, size, color, 8, avatar);
    }

    public final Label newTextLabelWithStyle(final CharSequence txt, final AvatarSize size, final com.badlogic.gdx.graphics.b color,
                                                   final int align, final g avatar) {
        final Label label = new Label(txt, newLabelStyle(size, color, avatar));
        label.e(align);
        return label;
    }

    /**
     * Overwrites d on the style passed in rather than on a copy, so the caller's j.a keeps the
     * medium value after this returns. The label is built first because createTimeLabel takes the
     * label itself as an argument.
     */
    public final RelativeTimeLabel buildMediumLabel(j.a barLabelStyle) {
        barLabelStyle.d = AvatarSize.MEDIUM.getPixels();
        final RelativeTimeLabel relativeLabel = new RelativeTimeLabel(barLabelStyle);
        relativeLabel.relativeText = context.cardsView.createTimeLabel(relativeLabel, null);
        return relativeLabel;
    }
}
