/*
 * Supplies texture regions and drawables for the UI, and creates the UiBuilder that turns them
 * into labels. loadRegion is the shared lookup path: it tries the skin atlas, then a cache keyed
 * by name, and only then reads a PNG and packs it into the screen's atlas packer. The drawable
 * helpers wrap regions from that path, or a lazily made one-pixel texture, in new sprites or
 * drawables on each call.
 */
package com.fentelio.findmate.c.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.fentelio.findmate.screen.GameScreen;

public final class UiResources {

    public final GameScreen context;

    public com.badlogic.gdx.graphics.g2d.b packer;
    public TextureAtlas fonts;
    public Texture blankTexture = null;
    public TextureAtlas skin = null;
    /**
     * Parallel to regionList: the name at index i identifies the region at index i, and loadRegion
     * appends to both together.
     */
    private final Array<String> regionNames = new Array<>();
    private final Array<TextureRegion> regionList = new Array<>();

    public TextureRegion leftRegion;
    public TextureRegion centerRegion;
    public TextureRegion rightRegion;

    private TextureRegion whiteRegion = null;
    public UiBuilder builder;

    public UiResources(GameScreen context) {
        this.context = context;
        builder = new UiBuilder(this, context);
    }

    /**
     * A skin hit is returned without caching, so a skin assigned later takes priority over earlier
     * cached loads. For example, "star" with no skin entry and an empty cache reads star.png,
     * packs it and caches it, and a second call returns it from the loop.
     */
    public final TextureRegion loadRegion(String name) {
        if (skin != null) {
            final TextureAtlas.AtlasRegion result = skin.findRegion(name);
            if (result != null) {
                return result;
            }
        }

        // Linear scan. A name is added only after this scan misses, so each name appears at most
        // once.
        for (int i = 0; i < regionNames.b; i++) {
            if (regionNames.a(i).equals(name)) return regionList.a(i);
        }

        // not cached yet: pack the image file into the shared packer
        final FileHandle file = Gdx.files.a(name + ".png");
        final Pixmap src = new Pixmap(file);

        final Rectangle rect = context.atlasPacker.packer.pack(name, src);
        context.atlasPacker.regions.d();
        context.atlasPacker.packer.updateTextureRegions(context.atlasPacker.regions, Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

        TextureRegion reg = new TextureRegion(context.atlasPacker.regions.b());

        // The first region only supplies its texture through l. The returned region is rebuilt
        // from the packed rectangle's c, d, e and f values, cast to int.
        reg = new TextureRegion(reg.l, (int) rect.c, (int) rect.d, (int) rect.e, (int) rect.f);
        src.b();

        regionNames.add(name);
        regionList.add(reg);
        return reg;
    }

    /**
     * Unlike loadRegion, uses the name as a full path with no ".png" added, skips the skin and
     * cache, and creates a new Texture on every call.
     */
    public static TextureRegion loadLinearRegion(final String name) {
        final FileHandle file = Gdx.files.a(name);
        final Texture texture = new Texture(file);
        texture.b(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        return new TextureRegion(texture);
    }

    public final TextureRegion findRegion(final String name) {
        return loadRegion(name);
    }

    /**
     * Created on the first call and returned unchanged afterwards.
     */
    public final Texture getBlankTexture() {
        if (blankTexture == null) {
            final Pixmap pm = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            pm.setColor(Color.c);
            pm.a();
            blankTexture = new Texture(pm);
            pm.b();
        }
        return blankTexture;
    }

    /**
     * Goes through loadRegion, so the region comes from the skin or from white-1px.png. The first
     * result is kept even if the skin changes later.
     */
    public final TextureRegion getWhiteRegion() {
        if (whiteRegion == null) {
            whiteRegion = loadRegion("white-1px");
        }
        return whiteRegion;
    }

    public final TextureRegionDrawable createImage(String imageId) {
        final TextureRegion region = new TextureRegion(findRegion(imageId));
        return new TextureRegionDrawable(region);
    }

    /**
     * Builds a new Sprite on each call, so the tint applies only to this sprite.
     */
    public final Sprite createSprite(String imageId, com.badlogic.gdx.graphics.b color) {
        final Sprite avatarSprite = new Sprite(findRegion(imageId));
        avatarSprite.setColor(color);
        return avatarSprite;
    }

    public final SpriteDrawable createImageActor(String image, com.badlogic.gdx.graphics.b color) {
        final Sprite avatarSprite = createSprite(image, color);
        return new SpriteDrawable(avatarSprite);
    }

    public final SpriteDrawable createWhiteImage(final com.badlogic.gdx.graphics.b color) {
        final Sprite s = new Sprite(getWhiteRegion());
        s.setColor(color);
        return new SpriteDrawable(s);
    }

    /**
     * Same as createWhiteImage, except that the sprite draws the standalone blank texture instead
     * of a region from loadRegion.
     */
    public final SpriteDrawable createBlankImage(final com.badlogic.gdx.graphics.b color) {
        final Sprite s = new Sprite(getBlankTexture());
        s.setColor(color);
        return new SpriteDrawable(s);
    }
}
