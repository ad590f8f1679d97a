/*
 * Generates gradient shadow strips at runtime, packs them into the current GameScreen's atlas, and
 * hands them out as regions or drawables. Vertical strips, 3 pixels wide, come from
 * loadShadowRegion, and horizontal ones, 3 pixels tall, come from createShadowRegion. Both scan
 * and append to the shared cache array, and the valid flag keeps the two kinds apart.
 * getShadowDrawable builds each of its two m drawables once and keeps them in fields. Plain
 * single-color patches use the white region from UiResources.
 */
package com.fentelio.findmate.shapecache;

import com.badlogic.gdx.f.a.c.j;
import com.badlogic.gdx.f.a.c.m;
import com.badlogic.gdx.g_2;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.graphics.g2d.f;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.l;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.utils.a_2;
import com.fentelio.findmate.imageutil.LayoutMath;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.c.ui.UiResources;

public final class ShadowFactory {
    /**
     * Every strip pixel keeps this color's I, J and K; only L is scaled by the interpolated
     * opacity.
     */
    private static final Color baseColor =
            Color.c.c();

    /**
     * Lookups scan a linearly up to count b; entries are only ever appended, never removed.
     */
    private final a_2<CacheEntry> cache =
            new a_2<>(CacheEntry.class);

    /**
     * Filled lazily by getShadowDrawable and null until first requested.
     */
    private m roundShadow = null, squareShadow = null;



  UiResources textures;

    public ShadowFactory(UiResources res) {
        this.textures = res;
    }

    /**
     * The constructor gets zero insets; k, l_2, m and n are written afterwards from the arguments.
     */
    private e createPatch(
            int left, int r, int t, int b) {
        e patch =
                new e(textures.getWhiteRegion(), 0, 0, 0, 0);

        patch.k = left;
        patch.l_2 = r;
        patch.m = t;
        patch.n = b;

        return patch;
    }


    public final j createPatchDrawable(
            int left, int r, int t, int b, com.badlogic.gdx.graphics.b color) {
        e patches = createPatch(left, r, t, b);
        patches.a(color);
        return new j(patches);
    }

    public final j createEmptyDrawable(com.badlogic.gdx.graphics.b color) {
        return createPatchDrawable(0, 0, 0, 0, color);
    }


    /**
     * Both variants use Theme.captionSize, so after the first call each branch returns the same
     * object.
     */
    public final m getShadowDrawable(boolean rounded) {
        if (rounded) {
            if (roundShadow == null)
                roundShadow = buildShadow(rounded, Theme.captionSize);

            return roundShadow;
        }

        if (squareShadow == null)
            squareShadow = buildShadow(rounded, Theme.captionSize);

        return squareShadow;
    }

    private m buildShadow(boolean rounded, int shadowSize) {
        if (rounded) {
            m drawable =
                    new m(getShadowRegion(shadowSize, Interpolation.g));
            drawable.f_3 = shadowSize;
            // g.a(false, true) runs only when g.d() returns false.
            if (!drawable.g.d())
                drawable.g.a(false, true);

            return drawable;
        } else {
            m drawable =
                    new m(getShadowRegionSimple(shadowSize, Interpolation.g));
            // The rounded branch sets f_3 to the size; this branch sets e.
            drawable.e = shadowSize;
            return drawable;
        }
    }


    public final k getShadowRegion(
            int size, Interpolation func) {
        return loadShadowRegion(size, func);
    }



    /**
     * Returns a cached strip when the size matches, valid is true and the Interpolation is the
     * same instance (compared with ==). Otherwise it draws a new pixmap that is 3 wide and size
     * tall.
     */
    private k loadShadowRegion(int size, Interpolation func) {
        // Search cache first
        CacheEntry[] entries = cache.a;
        int count = cache.b;
        for (int index = 0; index < count; index++) {
            CacheEntry entry = entries[index];
            if (entry.size == size && entry.valid && entry.interpolation == func) {
                return entry.region;
            }
        }
        com.badlogic.gdx.graphics.j p =
                new com.badlogic.gdx.graphics.j(3, size, com.badlogic.gdx.graphics.j.c.RGBA8888);
        p.a(com.badlogic.gdx.graphics.j.a.a);
        p.b(com.badlogic.gdx.graphics.j.b.b);

        p.c_3 = 0;

        // Fade the base color along the shadow, one row per step
        for (int i = 0; i < size; i++) {
            // Row i's alpha is baseColor.L times func at 1 - u; all three columns of a row are
            // identical.
            float u = LayoutMath.normalize(i, 0, size - 1);

            float opacity = func.a(1 - u);

            p.b(0, i, Color.d(
                    baseColor.I, baseColor.J, baseColor.K, baseColor.L * opacity));

            p.b(1, i, Color.d(
                    baseColor.I, baseColor.J, baseColor.K, baseColor.L * opacity));

            p.b(2, i, Color.d(
                    baseColor.I, baseColor.J, baseColor.K, baseColor.L * opacity));
        }

        // Pack the pixmap into the shared atlas
        GameScreen screen =
                (GameScreen) g_2.a.a();

        // frame records where the strip landed. packer.a has to refresh regions before regions.b()
        // is read below, because that supplies atlas.l for the new region.
        com.badlogic.gdx.math.j frame =
                screen.atlasPacker.packer.a(p);
        screen.atlasPacker.regions.d();

        // Update the texture
        f packer = screen.atlasPacker.packer;
        l.a linear =
                l.a.Linear;
        packer.a(screen.atlasPacker.regions, linear, linear);

        p.b();

        // Region whose texture holds the packed shadow
        k atlas =
                screen.atlasPacker.regions.b();

        // Create the frame region
        k shadowRegion = new k(atlas.l,
                (int) frame.c + 1, (int) frame.d,
                (int) frame.e - 2, (int) frame.f);

        // Save to cache
        CacheEntry entry = new CacheEntry(
                size, true, func,shadowRegion);
        // Stored with valid true, so createShadowRegion's lookup never returns this entry.
        cache.a(entry);

        return shadowRegion;
    }


    /**
     * padding 300 with center true yields a strip 601 wide, and e is set to 300 * 2 + 1 = 601 to
     * match it. The e gets 300 on its first two insets and 0 on the other two.
     */
    public final j createShadowDrawable(Interpolation interp, com.badlogic.gdx.graphics.b color) {
        int padding = 300;

        e s = new e(
                createShadowRegion(padding, true, interp),
                padding, padding, 0, 0);

        j sDrawable = new j(s);
        sDrawable.e = 300 * 2 + 1;
        sDrawable.f_3 = Sizes.iconPadding;
        sDrawable.g.a(color);

        return sDrawable;
    }


    private k getShadowRegionSimple(int width, Interpolation interp) {
        return createShadowRegion(width, false,interp);
    }

    private k createShadowRegion(
            int width, boolean center, Interpolation interpolation) {

        CacheEntry[] entries = cache.a;
        int count = cache.b;
        for (int index = 0; index < count; index++) {
            CacheEntry x = entries[index];
            // Only entries with valid false match here, so strips from loadShadowRegion are never
            // reused, even at the same size.
            if (x.size == width && !x.valid && x.interpolation == interpolation) {
                return x.region;
            }
        }

        // Ensure shadows are odd
        int w = center ? width * 2 + 1 : width;

        com.badlogic.gdx.graphics.j p = new com.badlogic.gdx.graphics.j(w, 3, com.badlogic.gdx.graphics.j.c.RGBA8888);
        p.a(com.badlogic.gdx.graphics.j.a.a);
        p.b(com.badlogic.gdx.graphics.j.b.b);

        p.c_3 = 0;

        // Column i and, when centered, column w - 1 - i share one alpha. With width 2, w is 5, so
        // columns 0 and 4 share the alpha for i = 0, and columns 1 and 3 share the alpha for i =
        // 1.
        for (int i = 0; i < width; i++) {
            float u = LayoutMath.normalize(i, 0, width - 1);

            float opacity = interpolation.a(1 - u);

            p.b(i, 0, Color.d(
                    baseColor.I, baseColor.J, baseColor.K, baseColor.L * opacity));
            p.b(i, 1, Color.d(
                    baseColor.I, baseColor.J, baseColor.K, baseColor.L * opacity));
            p.b(i, 2, Color.d(
                    baseColor.I, baseColor.J, baseColor.K, baseColor.L * opacity));


            if (center) {
                // Mirror
                p.b(w - 1 - i, 0, Color.d(
                        baseColor.I, baseColor.J, baseColor.K, baseColor.L * opacity));
                p.b(w - 1 - i, 1, Color.d(
                        baseColor.I, baseColor.J, baseColor.K, baseColor.L * opacity));
                p.b(w - 1 - i, 2, Color.d(
                        baseColor.I, baseColor.J, baseColor.K, baseColor.L * opacity));

            }
        }

        // The middle column, at index width, is never written by the loop or its mirror, so it is
        // set here to baseColor's full alpha.
        if (center) {

            p.b(width, 0, Color.d(
                    baseColor.I, baseColor.J, baseColor.K, baseColor.L));
            p.b(width, 1, Color.d(
                    baseColor.I, baseColor.J, baseColor.K, baseColor.L));
            p.b(width, 2, Color.d(
                    baseColor.I, baseColor.J, baseColor.K, baseColor.L));
        }

        GameScreen screen =
                (GameScreen) g_2.a.a();

        com.badlogic.gdx.math.j frame =
                screen.atlasPacker.packer.a(p);
        screen.atlasPacker.regions.d();

        f packer = screen.atlasPacker.packer;
        l.a linear =
                l.a.Linear;
        packer.a(screen.atlasPacker.regions, linear, linear);
        p.b();

        k atlas =
                screen.atlasPacker.regions.b();

        // Unlike the vertical strip, the whole frame is used with no columns trimmed.
        k shadowRegion = new k(atlas.l,
                (int) frame.c, (int) frame.d,
                (int) frame.e, (int) frame.f);

        CacheEntry entry = new CacheEntry(
                width, false, interpolation, shadowRegion);
        // Stored with valid false, which keeps it out of loadShadowRegion's lookup.
        cache.a(entry);

        return shadowRegion;
    }

    /**
     * Pairs the lookup key (size, valid and the Interpolation instance) with the packed region.
     * valid is true for vertical strips and false for horizontal ones.
     */
    private class CacheEntry {

        private final int size;

        private final boolean valid;

        private final Interpolation interpolation;

        private final k region;

        public CacheEntry(
                int size, boolean valid, Interpolation interpolation,
                k r) {
            this.size = size;
            this.valid = valid;
            this.interpolation = interpolation;
            region = r;
        }

    }
}
