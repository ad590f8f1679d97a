/*
 * Draws soft-edged rounded shapes into square pixel buffers as a Style describes, and keeps every
 * result in one of four growing lists so a matching later request returns the stored object
 * instead of drawing again. A Style is filled in through chained setters and then built. While its
 * uniform flag stays true it goes to buildCorner, which draws a single rim and mirrors it into
 * four quarters; otherwise it goes to buildRect, which calls paintRoundRect up to three times. A
 * pixmap request wraps the buffer in a new texture object with Linear filtering. Other requests
 * pack it through the GameScreen's atlasPacker and cut a region out of the packed page.
 */
package com.fentelio.findmate.shapecache;

import com.badlogic.gdx.f.a.c.l;
import com.badlogic.gdx.f.a.c.m;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.graphics.j;
import com.fentelio.findmate.imageutil.LayoutMath;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.c.ui.UiResources;

public final class RoundRectCache 
{
    /**
     * Searched by buildCorner when asPixmap is false. An entry matches on paddingLeft and radius
     * alone.
     */
    private com.badlogic.gdx.utils.a_2<CornerTextureEntry> cornerTextures = new com.badlogic.gdx.utils.a_2<CornerTextureEntry>();

    /**
     * The pixmap counterpart of cornerTextures, with the same two-field match.
     */
    public com.badlogic.gdx.utils.a_2<CornerPixmapEntry> cornerPixmaps = new com.badlogic.gdx.utils.a_2<CornerPixmapEntry>();

    /**
     * Searched by buildRect when asPixmap is false. An entry matches on thirteen Style fields, and
     * colors and interpolation are compared with ==. Two distinct color objects with equal
     * channels therefore never match.
     */
    private com.badlogic.gdx.utils.a_2<RectTextureEntry> rectTextures = new com.badlogic.gdx.utils.a_2<RectTextureEntry>();

    public com.badlogic.gdx.utils.a_2<RectPixmapEntry> rectPixmaps = new com.badlogic.gdx.utils.a_2<RectPixmapEntry>();

    private UiResources assets;

    /**
     * Color of every rim drawn by buildCorner; its I, J and K channels are kept and its L channel
     * is scaled per pixel by the rim strength.
     */
    private com.badlogic.gdx.graphics.b shadowColor = com.badlogic.gdx.graphics.b.c;

    /**
     * When true, paintRoundRect calls a(j.a.b) and changes c_3 on the pixmap before the flat side
     * bands are filled.
     */
    boolean debugOutline = false;

    /**
     * Its fourth constructor argument is 0. New buffers are filled with this object. buildRect
     * checks fillColor against it by identity, so only setFillTransparent, which assigns this
     * exact object, skips the separate fill pass.
     */
    public final com.badlogic.gdx.graphics.b transparent = new com.badlogic.gdx.graphics.b(1.0f, 1.0f, 1.0f, 0.0f);

    private final com.badlogic.gdx.graphics.b gray = new com.badlogic.gdx.graphics.b(0.8f, 0.8f, 0.8f, 1.0f);

    /**
     * Assigned by setStrokeTranslucent; cache lookups compare it by reference, so all Styles using
     * it share entries.
     */
    final com.badlogic.gdx.graphics.b translucentWhite = new com.badlogic.gdx.graphics.b(1.0f, 1.0f, 1.0f, 0.5f);

    /**
     * Assigned by setStrokeShadow; fourth constructor argument 0.6.
     */
    final com.badlogic.gdx.graphics.b shadowBlack = new com.badlogic.gdx.graphics.b(0.0F, 0.0F, 0.0F, 0.6F);

    /**
     * Source of atlasPacker, whose packer and regions list are used whenever a result is built as
     * a region rather than a pixmap.
     */
    private final GameScreen context;

    /**
     * Builder and cache key in one. Each cache entry keeps a reference to the Style it was built
     * from, so changing that Style's fields afterwards also changes what the entry matches.
     */
    public final class Style
    {
        public int radius=2;
        com.badlogic.gdx.graphics.b fillColor;
        public int blurRadius;
        public com.badlogic.gdx.graphics.b strokeColor;
        float alpha;
        com.badlogic.gdx.math.e interpolation;
        /**
         * Starts true. Unequal padding, enableBlur or a positive stroke width clears it, and no
         * method here sets it back, so a Style that has left the corner path stays off it.
         */
        private boolean uniform;
        boolean strokeEnabled;
        boolean blurEnabled;
        /**
         * Set by buildPixmap and never cleared, so it also decides which lists any later build of
         * the same Style searches.
         */
        boolean asPixmap;
        int strokeWidth;
        int paddingTop;
        int paddingLeft;
        int paddingBottom;
        int paddingRight;
        boolean insetEnabled;

        /**
         * Defaults: radius 2, blurRadius 2, alpha 1, every padding 0, stroke and blur off, fill
         * and stroke both set to the color field c.
         */
        public Style()
        {
            this.uniform = true;
            this.radius = 2;
            this.asPixmap = false;
            this.fillColor = com.badlogic.gdx.graphics.b.c;
            this.blurRadius = 2;
            this.strokeColor = com.badlogic.gdx.graphics.b.c;
            this.alpha = 1.0f;
            this.interpolation = com.badlogic.gdx.math.e.e;
        }

        /**
         * Four equal values never clear uniform, so a freshly made Style with only this call still
         * builds through buildCorner.
         */
        public final Style setUniformPadding(final int padding) {
            return setPadding(padding, padding, padding, padding);
        }

        /**
         * Argument order is left, right, top, bottom. For example, (4, 4, 4, 6) clears uniform
         * because bottom differs, while (5, 5, 5, 5) leaves the flag as it was.
         */
        public final Style setPadding(final int left, final int right, final int top, final int bottom) {
            if (left != right || left != top || left != bottom) {
                this.uniform = false;
            }
            this.paddingLeft = left;
            this.paddingRight = right;
            this.paddingTop = top;
            this.paddingBottom = bottom;
            return this;
        }

        /**
         * Routes the Style to buildRect, which adds 2 to both sides of the image. insetPixmap only
         * runs if insetEnabled is also set.
         */
        public final Style enableBlur() {
            this.uniform = false;
            this.blurEnabled = true;
            return this;
        }

        /**
         * A null argument is ignored and the previous interpolation stays in place.
         */
        public final Style setInterpolation(final com.badlogic.gdx.math.e interpolation) {
            if (interpolation != null) {
                this.interpolation = interpolation;
            }
            return this;
        }

        /**
         * Zero or negative widths turn the stroke off without touching uniform. Any positive width
         * clears uniform. Unlike its wrappers, this setter returns nothing and cannot be chained.
         */
        public final void setStrokeWidth(final int strokeWidth) {
            if (strokeWidth > 0) {
                this.uniform = false;
            }
            this.strokeEnabled = (strokeWidth > 0);
            this.strokeWidth = strokeWidth;
        }

        public final Style setStrokeTranslucent(final int strokeWidth) {
            this.setStrokeWidth(strokeWidth);
            this.strokeColor = RoundRectCache.this.translucentWhite;
            return this;
        }

        public final Style setStrokeShadow(final int strokeWidth) {
            this.setStrokeWidth(strokeWidth);
            this.strokeColor = RoundRectCache.this.shadowBlack;
            return this;
        }

        /**
         * Sets the stroke width and fills with the transparent field, so buildRect draws the edge
         * pass and the inverted pass but not the separate fill pass.
         */
        public final Style setFillTransparent(final int strokeWidth) {
            this.setStrokeWidth(strokeWidth);
            this.fillColor = RoundRectCache.this.transparent;
            return this;
        }

        /**
         * Leaves asPixmap as it is, so it relies on the default false to search the region lists
         * and pack through the atlas.
         */
        public final k buildRegion() {
            return this.uniform ? RoundRectCache.this.buildCorner(this, k.class) : RoundRectCache.this.buildRect(this, k.class);
        }

        /**
         * The flag is set before dispatch because both build methods read it to pick their cache
         * lists and their return path.
         */
        public final com.badlogic.gdx.graphics.l buildPixmap() {
            this.asPixmap = true;
            return this.uniform ? RoundRectCache.this.buildCorner(this, com.badlogic.gdx.graphics.l.class)
                    : RoundRectCache.this.buildRect(this, com.badlogic.gdx.graphics.l.class);
        }
    }

    /**
     * Cache key holder for buildRect entries; subclasses add the built region or texture.
     */
    private class RectEntry
    {
        final Style style;

        private RectEntry(final Style style) {
            this.style = style;
        }
    }

    /**
     * Cache key holder for buildCorner entries; subclasses add the built region or texture.
     */
    private class CornerEntry
    {
        final Style style;

        private CornerEntry(final Style style) {
            this.style = style;
        }
    }

    private final class RectTextureEntry extends RectEntry
    {
        public final k region;

        private RectTextureEntry(final Style style, final k region) {
            super(style);
            this.region = region;
        }
    }

    private final class CornerTextureEntry extends CornerEntry
    {
        public final k region;

        private CornerTextureEntry(final Style style, final k region) {
            super(style);
            this.region = region;
        }
    }

    public final class CornerPixmapEntry extends CornerEntry
    {
        public final com.badlogic.gdx.graphics.l pixmap;

        private CornerPixmapEntry(final Style style, final com.badlogic.gdx.graphics.l pixmap) {
            super(style);
            this.pixmap = pixmap;
        }
    }

    public final class RectPixmapEntry extends RectEntry
    {
        public final com.badlogic.gdx.graphics.l pixmap;

        private RectPixmapEntry(final Style style, final com.badlogic.gdx.graphics.l pixmap) {
            super(style);
            this.pixmap = pixmap;
        }
    }

    /**
     * assets and context are only stored here; context is read later, when packed regions are
     * built.
     */
    public RoundRectCache(final UiResources assets, final GameScreen context) {
        this.assets = assets;
        this.context = context;
    }

    /**
     * Equal padding with blur off keeps uniform, so this always takes the corner path with radius
     * 2. For example, padding 8 gives a 17×17 image whose rim runs from distance 6 to 8.
     */
    public final k createRegion(final int uniformPadding) {
        final Style uniformPadding2 = this.newStyle().setUniformPadding(uniformPadding);
        uniformPadding2.radius = 2;
        uniformPadding2.insetEnabled = false;
        uniformPadding2.blurEnabled = false;
        return uniformPadding2.buildRegion();
    }

    public final Style newStyle() {
        return new Style();
    }

    /**
     * Crops inset pixels from every side, with a negative inset treated as 0. For example, 17×17
     * with inset 2 gives 13×13, copied from (2, 2). b() is called on the source here, so callers
     * must replace their reference with the result. An inset of half the size or more gives a
     * non-positive size.
     */
    private j insetPixmap(final j pixmap, final int width, final int height, final int inset) {
        final int max = Math.max(0, inset);
        final int newWidth = width - max * 2;
        final int newHeight = height - max * 2;
        final j pixmap2 = new j(newWidth, newHeight, j.c.RGBA8888);
        pixmap2.a(j.a.a);
        pixmap2.b(j.b.b);
        pixmap2.a(this.transparent);
        pixmap2.a(pixmap, 0, 0, max, max, newWidth, newHeight);
        pixmap.b();
        return pixmap2;
    }

    /**
     * Paints one rounded outline. Each corner radius loses offset + edgeWidth to give an inner
     * radius, clamped at 0. The flat inner area is filled first, then soft rings between inner and
     * inner + edgeWidth, then one-pixel soft strips along the four sides. inverted flips each
     * fade.
     */
    private void paintRoundRect(final j pixmap, final int width, final int height, final int topLeft, final int topRight, final int bottomLeft, final int bottomRight, final int offset, final int edgeWidth, final com.badlogic.gdx.graphics.b color, final boolean inverted, final com.badlogic.gdx.math.e interpolation, final float alpha) {
        com.badlogic.gdx.graphics.b drawColor = color;
        final int edgeEnd = offset + edgeWidth;
        final int topRightX = width - topRight - 1;
        final int bottomLeftY = height - bottomLeft - 1;
        // For example, topLeft 6, offset 0 and edgeWidth 2 give edgeEnd 2 and an inner radius of
        // 4, so the ring covers distances 4 through 6.
        final int topLeftInner = Math.max(0, topLeft - edgeEnd);
        final int topRightInner = Math.max(0, topRight - edgeEnd);
        final int bottomRightY = height - bottomRight - 1;
        final int bottomLeftInner = Math.max(0, bottomLeft - edgeEnd);
        final int bottomRightX = width - bottomRight - 1;
        final int bottomRightInner = Math.max(0, bottomRight - edgeEnd);
        pixmap.a(color);
        final int halfWidth = width / 2;
        // A corner larger than half the pixmap is drawn first and the area beside it is cleared again
        boolean topLeftDrawn;
        // For example, with width 10, halfWidth is 5. An inner radius of 6 exceeds it, so this
        // corner is drawn now and the region to its right is overwritten with b.a.
        if (topLeftInner <= halfWidth && topLeftInner <= height / 2) {
            topLeftDrawn = false;
        }
        else {
            pixmap.a(topLeft, topLeft, topLeftInner);
            pixmap.a(com.badlogic.gdx.graphics.b.a);
            if (topLeftInner > halfWidth) {
                pixmap.a(topLeft, 0, width - topLeft, height);
            }
            if (topLeftInner > height / 2) {
                pixmap.a(0, topLeft, width, height - topLeft);
            }
            pixmap.a(color);
            topLeftDrawn = true;
        }
        boolean topRightDrawn;
        if (topRightInner <= halfWidth && topRightInner <= height / 2) {
            topRightDrawn = false;
        }
        else {
            pixmap.a(topRightX, topRight, topRightInner);
            pixmap.a(com.badlogic.gdx.graphics.b.a);
            if (topRightInner > halfWidth) {
                pixmap.a(0, 0, topRightX, height);
            }
            if (topRightInner > height / 2) {
                pixmap.a(0, topRight, width, height - topRight);
            }
            pixmap.a(color);
            topRightDrawn = true;
        }
        boolean bottomLeftDrawn;
        if (bottomLeftInner <= halfWidth && bottomLeftInner <= height / 2) {
            bottomLeftDrawn = false;
        }
        else {
            pixmap.a(bottomLeft, bottomLeftY, bottomLeftInner);
            pixmap.a(com.badlogic.gdx.graphics.b.a);
            if (bottomLeftInner > halfWidth) {
                pixmap.a(bottomLeft, 0, width - bottomLeft, height);
            }
            if (bottomLeftInner > height / 2) {
                pixmap.a(0, 0, width, bottomLeftY);
            }
            pixmap.a(color);
            bottomLeftDrawn = true;
        }
        boolean bottomRightDrawn;
        if (bottomRightInner <= halfWidth && bottomRightInner <= height / 2) {
            bottomRightDrawn = false;
        }
        else {
            pixmap.a(bottomRightX, bottomRightY, bottomRightInner);
            pixmap.a(com.badlogic.gdx.graphics.b.a);
            if (bottomRightInner > halfWidth) {
                pixmap.a(0, 0, bottomRightX, height);
            }
            if (bottomRightInner > height / 2) {
                pixmap.a(0, 0, width, bottomRightY);
            }
            pixmap.a(color);
            bottomRightDrawn = true;
        }
        // Corners not handled above are drawn here. A zero inner radius draws nothing, which
        // leaves square corners for radii no larger than edgeEnd.
        if (!topLeftDrawn && topLeftInner > 0) {
            pixmap.a(topLeft, topLeft, topLeftInner);
        }
        if (!topRightDrawn && topRightInner > 0) {
            pixmap.a(topRightX, topRight, topRightInner);
        }
        if (!bottomLeftDrawn && bottomLeftInner > 0) {
            pixmap.a(bottomLeft, bottomLeftY, bottomLeftInner);
        }
        if (!bottomRightDrawn && bottomRightInner > 0) {
            pixmap.a(bottomRightX, bottomRightY, bottomRightInner);
        }
        final int innerRight = width - edgeEnd;
        final int innerBottom = height - edgeEnd;
        if (this.debugOutline) {
            pixmap.a(j.a.b);
            pixmap.c_3 = com.badlogic.gdx.graphics.b.d(1.0f, 0.0f, 0.0f, 0.5f);
        }
        // Band height is innerBottom minus the larger of the two lower radii. A result of 0 or
        // less skips the band rather than passing a negative size.
        final int min = Math.min(innerBottom - bottomLeft, innerBottom - bottomRight);
        if (min > 0) {
            pixmap.a(topLeft, edgeEnd, topRightX - topLeft, min);
        }
        final int min2 = Math.min(innerBottom - topLeft, innerBottom - topRight);
        if (min2 > 0) {
            pixmap.a(bottomLeft, innerBottom - min2, bottomRightX - bottomLeft, min2);
        }
        final int min3 = Math.min(innerRight - topRight, innerRight - bottomRight);
        if (min3 > 0) {
            pixmap.a(edgeEnd, topLeft, min3, bottomLeftY - topLeft);
        }
        final int min4 = Math.min(innerRight - topLeft, innerRight - bottomLeft);
        if (min4 > 0) {
            pixmap.a(innerRight - min4, topRight, min4, bottomRightY - topRight);
        }
        // Every ring is exactly edgeWidth wide. Only pixels whose centre distance falls inside
        // [inner, outer] are written.
        final int topLeftOuter = topLeftInner + edgeWidth;
        // The copy forces the fourth constructor argument to 1, so an inverted pass takes its
        // alpha only from strength, which becomes alpha minus the curve value.
        if (inverted) {
            drawColor = new com.badlogic.gdx.graphics.b(color.I, color.J, color.K, 1.0f);
        }
        // Soft edges of the four corners
        for (int x = offset; x < topLeft; ++x) {
            final int dx = x - topLeft;
            final int dxSquared = dx * dx;
            for (int y = 0; y < topLeft; ++y) {
                final int dy = y - topLeft;
                final float distance = (float)Math.sqrt(dy * dy + dxSquared);
                if (distance <= topLeftOuter && distance >= topLeftInner) {
                    // The curve value is multiplied by the caller's alpha, then by the color's L
                    // channel, when the pixel is packed.
                    float strength = interpolation.a(LayoutMath.normalize(distance, (float)topLeftInner, (float)topLeftOuter)) * alpha;
                    if (inverted) {
                        strength = alpha - strength;
                    }
                    pixmap.b(x, y, com.badlogic.gdx.graphics.b.d(drawColor.I, drawColor.J, drawColor.K, drawColor.L * strength));
                }
            }
        }
        final int topRightOuter = topRightInner + edgeWidth;
        final int rightLimit = width - offset;
        // x starts at the right corner's centre column and stops offset pixels before the right
        // edge. This mirrors the left loop, which starts at offset.
        for (int x = topRightX; x < rightLimit; ++x) {
            final int dx = x - topRightX;
            final int dxSquared = dx * dx;
            for (int y = 0; y < topRight; ++y) {
                final int dy = y - topRight;
                final float distance = (float)Math.sqrt(dxSquared + dy * dy);
                if (distance <= topRightOuter && distance >= topRightInner) {
                    float strength = interpolation.a(LayoutMath.normalize(distance, (float)topRightInner, (float)topRightOuter)) * alpha;
                    if (inverted) {
                        strength = alpha - strength;
                    }
                    pixmap.b(x, y, com.badlogic.gdx.graphics.b.d(drawColor.I, drawColor.J, drawColor.K, drawColor.L * strength));
                }
            }
        }
        final int bottomLeftOuter = bottomLeftInner + edgeWidth;
        for (int x = offset; x < bottomLeft; ++x) {
            final int dx = x - bottomLeft;
            final int dxSquared = dx * dx;
            for (int y = bottomLeftY; y < height; ++y) {
                final int dy = y - bottomLeftY;
                final float distance = (float)Math.sqrt(dy * dy + dxSquared);
                if (distance <= bottomLeftOuter && distance >= bottomLeftInner) {
                    float strength = interpolation.a(LayoutMath.normalize(distance, (float)bottomLeftInner, (float)bottomLeftOuter)) * alpha;
                    if (inverted) {
                        strength = alpha - strength;
                    }
                    pixmap.b(x, y, com.badlogic.gdx.graphics.b.d(drawColor.I, drawColor.J, drawColor.K, drawColor.L * strength));
                }
            }
        }
        final int bottomRightOuter = bottomRightInner + edgeWidth;
        for (int x = bottomRightX; x < rightLimit; ++x) {
            final int dx = x - bottomRightX;
            final int dxSquared = dx * dx;
            for (int y = bottomRightY; y < height; ++y) {
                final int dy = y - bottomRightY;
                final float distance = (float)Math.sqrt(dy * dy + dxSquared);
                if (distance <= bottomRightOuter && distance >= bottomRightInner) {
                    float strength = interpolation.a(LayoutMath.normalize(distance, (float)bottomRightInner, (float)bottomRightOuter)) * alpha;
                    if (inverted) {
                        strength = alpha - strength;
                    }
                    pixmap.b(x, y, com.badlogic.gdx.graphics.b.d(drawColor.I, drawColor.J, drawColor.K, drawColor.L * strength));
                }
            }
        }
        // Soft edges of the four sides, one line at a time
        for (int y = offset; y < edgeEnd; ++y) {
            // As y runs from offset to edgeEnd − 1, the argument falls from edgeEnd to offset + 1.
            // With offset 0 and edgeWidth 3, the arguments are 3, 2 and 1, the reverse of how the
            // bottom strip feeds its rows.
            float strength = interpolation.a(LayoutMath.normalize(edgeEnd + offset - y, offset, edgeEnd));
            if (inverted) {
                strength = 1.0f - strength;
            }
            final float lineAlpha = drawColor.L * strength * alpha;
            pixmap.c_3 = com.badlogic.gdx.graphics.b.d(drawColor.I, drawColor.J, drawColor.K, lineAlpha);
            pixmap.a(topLeft, y, topRightX - topLeft, 1);
        }
        // For example, height 20, edgeWidth 3 and offset 0 give start 16 and end 19, so rows 16,
        // 17 and 18 are painted.
        final int bottomEdgeStart = height - edgeWidth - offset - 1;
        final int bottomEdgeEnd = height - offset - 1;
        for (int y = bottomEdgeStart; y < bottomEdgeEnd; ++y) {
            float strength = interpolation.a(LayoutMath.normalize(y, bottomEdgeStart, bottomEdgeEnd));
            if (inverted) {
                strength = 1.0f - strength;
            }
            final float lineAlpha = drawColor.L * strength * alpha;
            pixmap.c_3 = com.badlogic.gdx.graphics.b.d(drawColor.I, drawColor.J, drawColor.K, lineAlpha);
            pixmap.a(bottomLeft, y, bottomRightX - bottomLeft, 1);
        }
        // The left strip uses the same reversed argument as the top strip, one column at a time.
        for (int x = offset; x < edgeEnd; ++x) {
            float strength = interpolation.a(LayoutMath.normalize(edgeEnd + offset - x, offset, edgeEnd));
            if (inverted) {
                strength = 1.0f - strength;
            }
            final float lineAlpha = drawColor.L * strength * alpha;
            pixmap.c_3 = com.badlogic.gdx.graphics.b.d(drawColor.I, drawColor.J, drawColor.K, lineAlpha);
            pixmap.a(x, topLeft, 1, bottomLeftY - topLeft);
        }
        // Columns run from width − edgeWidth − offset − 1 up to width − offset − 2, mirroring the
        // bottom strip.
        final int rightEdgeStart = width - edgeWidth - offset - 1;
        final int rightEdgeEnd = rightLimit - 1;
        for (int x = rightEdgeStart; x < rightEdgeEnd; ++x) {
            float strength = interpolation.a(LayoutMath.normalize(x, rightEdgeStart, rightEdgeEnd));
            if (inverted) {
                strength = 1.0f - strength;
            }
            final float lineAlpha = drawColor.L * strength * alpha;
            pixmap.c_3 = com.badlogic.gdx.graphics.b.d(drawColor.I, drawColor.J, drawColor.K, lineAlpha);
            pixmap.a(x, topRight, 1, bottomRightY - topRight);
        }
    }

    /**
     * createRegion may return a cached region, so several sprites can share one; only the sprite
     * gets the color.
     */
    public final com.badlogic.gdx.graphics.g2d.g createSprite(final int padding, final com.badlogic.gdx.graphics.b color) {
        final com.badlogic.gdx.graphics.g2d.g sprite = new com.badlogic.gdx.graphics.g2d.g(this.createRegion(padding));
        sprite.a(color);
        return sprite;
    }

    /**
     * Wraps the region from createRegion with no color applied.
     */
    public final m createNinePatch(final int padding) {
        final m drawable = new m(this.createRegion(padding));
        return drawable;
    }

    /**
     * Builds a colored sprite through createSprite and wraps it.
     */
    public final l createDrawable(final int padding, final com.badlogic.gdx.graphics.b color) {
        final l drawable = new l(this.createSprite(padding, color));
        return drawable;
    }

    /**
     * A cached entry is returned when paddingLeft and radius match, whatever the Style's
     * interpolation or inset settings. Those fields only matter for the first build of each pair.
     */
    private <T> T buildCorner(final Style style, final Class<T> type) {
        if (style.asPixmap) {
            for (final CornerPixmapEntry cornerPixmapEntry : this.cornerPixmaps) {
                if (cornerPixmapEntry.style.paddingLeft == style.paddingLeft && cornerPixmapEntry.style.radius == style.radius) {
                    return type.cast(cornerPixmapEntry.pixmap);
                }
            }
        }
        else {
            for (final CornerTextureEntry cornerTextureEntry : this.cornerTextures) {
                if (cornerTextureEntry.style.paddingLeft == style.paddingLeft && cornerTextureEntry.style.radius == style.radius) {
                    return type.cast(cornerTextureEntry.region);
                }
            }
        }
        final int paddingLeft = style.paddingLeft;
        final int radius = style.radius;
        // An odd side of 2p + 1 puts the centre pixel at (p, p), so the four mirrored quarters
        // meet on a shared row and column.
        final int cornerRegionWidth = paddingLeft * 2 + 1;
        j pixmap = new j(cornerRegionWidth, cornerRegionWidth, j.c.RGBA8888);
        pixmap.a(j.a.a);
        pixmap.b(j.b.b);
        pixmap.a(this.transparent);
        pixmap.a();
        // For example, padding 8 and radius 2 give an inner radius of 6.
        final int cornerInnerRadius = paddingLeft - radius;
        pixmap.a(this.shadowColor);
        pixmap.a(paddingLeft, paddingLeft, cornerInnerRadius);
        pixmap.c_3 = 0;
        // Soft rim of the circle, drawn in one quarter and mirrored to the other three
        for (int x = 0; x <= paddingLeft; ++x) {
            final int dx = x - paddingLeft;
            final int dxSquared = dx * dx;
            for (int y = 0; y <= paddingLeft; ++y) {
                final int dy = y - paddingLeft;
                final float distance = (float)Math.sqrt((float)(dy * dy + dxSquared));
                if (distance >= cornerInnerRadius - 2) {
                    if (distance <= paddingLeft + 1) {
                        final float strength = style.interpolation.a(LayoutMath.normalize(distance, (float)cornerInnerRadius, (float)paddingLeft));
                        final int pixel = com.badlogic.gdx.graphics.b.d(this.shadowColor.I, this.shadowColor.J, this.shadowColor.K, this.shadowColor.L * strength);
                        pixmap.b(x, y, pixel);
                        final int mirroredX = cornerRegionWidth - x - 1;
                        pixmap.b(mirroredX, y, pixel);
                        final int mirroredY = cornerRegionWidth - y - 1;
                        pixmap.b(mirroredX, mirroredY, pixel);
                        pixmap.b(x, mirroredY, pixel);
                    }
                }
            }
        }
        // Both flags are needed. The crop removes radius pixels from each side, so the rim's outer
        // margin is cut away.
        if (style.blurEnabled && style.insetEnabled) {
            pixmap = this.insetPixmap(pixmap, cornerRegionWidth, cornerRegionWidth, style.radius);
        }
        // The texture is built from the buffer and cached with the Style, and the same object is
        // returned to every later match.
        if (style.asPixmap) {
            final com.badlogic.gdx.graphics.l texture = new com.badlogic.gdx.graphics.l(pixmap);
            final com.badlogic.gdx.graphics.l.a linear = com.badlogic.gdx.graphics.l.a.Linear;
            texture.b(linear, linear);
            final CornerPixmapEntry cornerPixmapEntry = new CornerPixmapEntry(style, texture);
            this.cornerPixmaps.a(cornerPixmapEntry);
            return type.cast(texture);
        }
        // The buffer is handed to the packer before b() is called on it, and regions is refreshed
        // through d() and packer.a. Reordering these steps would call b() before packing.
        final com.badlogic.gdx.math.j bounds = this.context.atlasPacker.packer.a(pixmap);
        this.context.atlasPacker.regions.d();
        final com.badlogic.gdx.graphics.g2d.f packer = this.context.atlasPacker.packer;
        final com.badlogic.gdx.utils.a_2<k> regions = this.context.atlasPacker.regions;
        final com.badlogic.gdx.graphics.l.a linear = com.badlogic.gdx.graphics.l.a.Linear;
        packer.a(regions, linear, linear);
        pixmap.b();
        // The new region takes its l from the entry returned by regions.b() and its rectangle from
        // the packed bounds, cast to int.
        final k packedRegion = this.context.atlasPacker.regions.b();
        final k region = new k(packedRegion.l, (int)bounds.c, (int)bounds.d, (int)bounds.e, (int)bounds.f);
        final CornerTextureEntry cornerTextureEntry = new CornerTextureEntry(style, region);
        this.cornerTextures.a(cornerTextureEntry);
        return type.cast(region);
    }

    /**
     * Side lengths come from the largest paddings. For example, left 4, right 6, top 3 and bottom
     * 5 give width max(3,4)+max(5,6)+1 = 11 and height max(3,5)+max(4,6)+1 = 12. Blur adds 2 to
     * each, giving 13 and 14.
     */
    private <T> T buildRect(final Style style, final Class<T> type) {
        final int paddingLeft = style.paddingLeft;
        final int paddingRight = style.paddingRight;
        final int paddingTop = style.paddingTop;
        final int paddingBottom = style.paddingBottom;
        final int maxLeftRight = Math.max(paddingLeft, paddingRight);
        final int maxTopBottom = Math.max(paddingTop, paddingBottom);
        int width = Math.max(paddingTop, paddingLeft) + Math.max(paddingBottom, paddingRight) + 1;
        int height = maxTopBottom + maxLeftRight + 1;
        if (style.blurEnabled) {
            width += 2;
            height += 2;
        }
        // The buffer is square, sized by the larger side. In the example above it is 12×12, or
        // 14×14 with blur.
        final int max = Math.max(width, height);
        if (style.asPixmap) {
            for (final RectPixmapEntry rectPixmapEntry : this.rectPixmaps) {
                final Style cached = rectPixmapEntry.style;
                // insetEnabled is not part of this comparison, so Styles that differ only there
                // share an entry.
                if (cached.paddingLeft == style.paddingLeft && cached.paddingRight == style.paddingRight && cached.paddingTop == style.paddingTop && cached.paddingBottom == style.paddingBottom && cached.radius == style.radius && cached.fillColor == style.fillColor && cached.blurEnabled == style.blurEnabled && cached.strokeEnabled == style.strokeEnabled && cached.blurRadius == style.blurRadius && cached.strokeWidth == style.strokeWidth && cached.strokeColor == style.strokeColor && cached.alpha == style.alpha && cached.interpolation == style.interpolation) {
                    return type.cast(rectPixmapEntry.pixmap);
                }
            }
        }
        else {
            for (final RectTextureEntry rectTextureEntry : this.rectTextures) {
                final Style cached = rectTextureEntry.style;
                if (cached.paddingLeft == style.paddingLeft && cached.paddingRight == style.paddingRight && cached.paddingTop == style.paddingTop && cached.paddingBottom == style.paddingBottom && cached.radius == style.radius && cached.fillColor == style.fillColor && cached.blurEnabled == style.blurEnabled && cached.strokeEnabled == style.strokeEnabled && cached.blurRadius == style.blurRadius && cached.strokeWidth == style.strokeWidth && cached.strokeColor == style.strokeColor && cached.alpha == style.alpha && cached.interpolation == style.interpolation) {
                    return type.cast(rectTextureEntry.region);
                }
            }
        }
        // A stroked Style paints its edge in strokeColor with blurRadius as the ring width. An
        // unstroked one uses fillColor with radius.
        final com.badlogic.gdx.graphics.b edgeColor = style.strokeEnabled ? style.strokeColor : style.fillColor;
        final int edgeWidth = style.strokeEnabled ? style.blurRadius : style.radius;
        j pixmap = new j(max, max, j.c.RGBA8888);
        pixmap.a(j.a.a);
        pixmap.b(j.b.b);
        pixmap.a(this.transparent);
        pixmap.a();
        // The corner arguments come from the paddings in this order: top as topLeft, bottom as
        // topRight, left as bottomLeft, right as bottomRight.
        this.paintRoundRect(pixmap, max, max, paddingTop, paddingBottom, paddingLeft, paddingRight, 0, edgeWidth, edgeColor, false, style.interpolation, style.alpha);
        if (style.strokeEnabled) {
            // The inverted pass uses the transparent color, offset by strokeWidth. It is skipped
            // only when fillColor is the very c object the Style constructor assigns.
            if (style.fillColor != com.badlogic.gdx.graphics.b.c) {
                this.paintRoundRect(pixmap, max, max, paddingTop, paddingBottom, paddingLeft, paddingRight, style.strokeWidth, style.radius, this.transparent, true, style.interpolation, style.alpha);
            }
            if (style.fillColor != this.transparent) {
                // The fill is painted on its own buffer, then drawn over the edge buffer after
                // a(j.a.b) is set. b() is called on the fill buffer once it has been copied.
                final j fillPixmap = new j(max, max, j.c.RGBA8888);
                fillPixmap.a(j.a.a);
                fillPixmap.b(j.b.b);
                fillPixmap.a(this.transparent);
                this.paintRoundRect(fillPixmap, max, max, paddingTop, paddingBottom, paddingLeft, paddingRight, style.strokeWidth, style.radius, style.fillColor, false, style.interpolation, style.alpha);
                pixmap.a(j.a.b);
                pixmap.a(fillPixmap, 0, 0);
                fillPixmap.b();
            }
        }
        // Same double condition as the corner path, cropping radius pixels from each side of the
        // square.
        if (style.blurEnabled && style.insetEnabled) {
            pixmap = this.insetPixmap(pixmap, max, max, style.radius);
        }
        if (style.asPixmap) {
            final com.badlogic.gdx.graphics.l texture = new com.badlogic.gdx.graphics.l(pixmap);
            final com.badlogic.gdx.graphics.l.a linear = com.badlogic.gdx.graphics.l.a.Linear;
            texture.b(linear, linear);
            final RectPixmapEntry rectPixmapEntry = new RectPixmapEntry(style, texture);
            this.rectPixmaps.a(rectPixmapEntry);
            return type.cast(texture);
        }
        // Same packing order as buildCorner: pack, refresh the regions list, call b() on the
        // buffer, then cut the region from the packed bounds.
        final com.badlogic.gdx.math.j bounds = this.context.atlasPacker.packer.a(pixmap);
        this.context.atlasPacker.regions.d();
        final com.badlogic.gdx.graphics.g2d.f packer = this.context.atlasPacker.packer;
        final com.badlogic.gdx.utils.a_2<k> regions = this.context.atlasPacker.regions;
        final com.badlogic.gdx.graphics.l.a linear = com.badlogic.gdx.graphics.l.a.Linear;
        packer.a(regions, linear, linear);
        pixmap.b();
        final k packedRegion = this.context.atlasPacker.regions.b();
        final k region = new k(packedRegion.l, (int)bounds.c, (int)bounds.d, (int)bounds.e, (int)bounds.f);
        final RectTextureEntry rectTextureEntry = new RectTextureEntry(style, region);
        this.rectTextures.a(rectTextureEntry);
        return type.cast(region);
    }
}
