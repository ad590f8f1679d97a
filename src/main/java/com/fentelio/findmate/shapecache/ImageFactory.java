/*
 * Builds tinted scene2d images and wrapped actors from regions held by the UiResources passed in.
 * Every instance method reads its regions through that one field. The two static methods take a
 * RoundRectCache.Style instead and never touch it.
 */
package com.fentelio.findmate.shapecache;

import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.c.l;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fentelio.findmate.c.ui.UiResources;

public final class ImageFactory {
    private UiResources textures;

    public ImageFactory(UiResources res) {
        this.textures = res;
    }

    /**
     * Always starts from textures.getWhiteRegion, so the passed color sets the look; the tint is
     * applied by image.a after the Image is built.
     */
    public final Image createImage(com.badlogic.gdx.graphics.b color) {
        k loadedRegion = textures.getWhiteRegion();
        Image image = new Image(loadedRegion);

        image.a(color);
        return image;
    }

    /**
     * Delegates to createImage and only adds the c(x, y) call, so tinting is identical for both.
     */
    public final Image createImageAt(float x, float y, com.badlogic.gdx.graphics.b color) {
        Image image = createImage(color);
        image.c(x, y);

        return image;
    }

    /**
     * Same steps as createImage except the region comes from textures.loadRegion(name).
     */
    public final Image createNamedImage(String name, com.badlogic.gdx.graphics.b color) {
        k loadedRegion = textures.loadRegion(name);
        Image image = new Image(loadedRegion);

        image.a(color);
        return image;
    }

    /**
     * Passes Color.c as the tint.
     */
    public final Image createNamedImageDefault(String name) {
        return createNamedImage(name, Color.c);
    }

    /**
     * height is widened to float and given to e() after the h is built around the "white-1px"
     * actor tinted with color.
     */
    public final h createBar(int height, com.badlogic.gdx.graphics.b color) {
        h image = new h(textures.createImageActor("white-1px", color));
        image.e((float) height);
        return image;
    }

    public final h createPanel(com.badlogic.gdx.graphics.b color) {
        // The values 2, 2, 1, 2 go to progressFactory.createPatchDrawable in that order, together
        // with color.
        return new h(textures.builder.progressFactory.createPatchDrawable(2, 2, 1, 2, color));
    }

    private static g createRegionDrawable(
            RoundRectCache.Style style, com.badlogic.gdx.graphics.b color) {
        g tintedImage = new g(style.buildRegion());
        tintedImage.a(color);
        return tintedImage;
    }

    /**
     * Static, so no UiResources is needed; style.buildRegion runs again on every call and the
     * result is wrapped in an l.
     */
    public static l createTintedImage(
            RoundRectCache.Style style , com.badlogic.gdx.graphics.b color) {
        return new l(createRegionDrawable(style, color));
    }
}
