package com.fentelio.findmate.shapecache;

import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.c.l;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.graphics.g2d.k;
import com.fentelio.findmate.c.ui.UiResources;

public final class ImageFactory {
    private UiResources textures;

    public ImageFactory(UiResources res) {
        this.textures = res;
    }

    public final h createImage(Color color) {
        k loadedRegion = textures.getWhiteRegion();
        h image = new h(loadedRegion);

        image.a(color);
        return image;
    }

    public final h createImageAt(float x, float y, Color color) {
        h image = createImage(color);
        image.c(x, y);

        return image;
    }

    public final h createNamedImage(String name, Color color) {
        k loadedRegion = textures.loadRegion(name);
        h image = new h(loadedRegion);

        image.a(color);
        return image;
    }

    public final h createNamedImageDefault(String name) {
        return createNamedImage(name, Color.c);
    }

    public final h createBar(int height, Color color) {
        h image = new h(textures.builder.shadows.textures.getTintedDrawable("white-1px", color));
        image.e(height);
        return image;
    }

    public final h createPanel(Color color) {
        return new h(textures.builder.shadows.createPatchDrawable(2, 2, 1, 2, color));
    }

    private static g createRegionDrawable(
            RoundRectCache.Style style, Color color) {
        g tintedImage = new g(style.buildRegion());
        tintedImage.a(color);
        return tintedImage;
    }

    public static l createTintedImage(
            RoundRectCache.Style style , Color color) {
        return new l(createRegionDrawable(style, color));
    }
}
