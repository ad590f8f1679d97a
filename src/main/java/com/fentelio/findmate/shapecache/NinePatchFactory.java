/*
 * Produces e patches and j drawables from named regions, RoundRectCache styles and shaped rounded
 * rectangles, and copies or re-pads existing j drawables. Named regions go through the shared
 * UiResources field. The shaped path asks textures.builder.labelFactory for a new Style,
 * configures it, then builds either a region or a pixmap from it. All padding helpers end in
 * setPadding, and withPadding and tintedCopy depend on its argument swap.
 */
package com.fentelio.findmate.shapecache;

import com.badlogic.gdx.f.a.c.g;
import com.badlogic.gdx.f.a.c.j;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.e;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.math.Interpolation;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.ui.style.Size;
import com.fentelio.findmate.core.ui.layout.AlignedLayer;
import com.fentelio.findmate.core.ui.layout.StackGroup;
import com.fentelio.findmate.c.ui.UiResources;

public final class NinePatchFactory {
    /**
     * Shared default for createDefaultShadow, and the fallback when createShadow receives a null
     * color.
     */
    public static final Color shadowColor =new Color(0, 0, 0, 0.4f);
    private UiResources textures;

    public NinePatchFactory(UiResources res) {
        this.textures = res;
    }

    public final e createNinePatch(String regionName, int left,
                                                    int r, int t, int b) {


        k region = textures.loadRegion(regionName);

        return new e(region, left, r, t, b);
    }

    /**
     * Private, so callers get the color applied through createNinePatchDrawable; the tint goes
     * onto the freshly built e.
     */
    private e createTintedNinePatch(String regionName, int left,
                                                     int r, int t, int b, com.badlogic.gdx.graphics.b color) {
        e tintedPatch =
                createNinePatch(regionName, left, r, t, b);
        tintedPatch.a(color);

        return tintedPatch;
    }

    public final j createNinePatchDrawable(String regionName,
                                                                int left, int r, int t, int b, com.badlogic.gdx.graphics.b color) {
        return new j(createTintedNinePatch(regionName, left, r, t, b, color));
    }


    /**
     * enableBlur is called before buildRegion. Each inset is the larger of two paddings:
     * paddingLeft 3 and paddingTop 5 give left 5, while paddingLeft 3 and paddingRight 4 give b 4.
     */
    private static e createRegionNinePatch(
            RoundRectCache.Style style, com.badlogic.gdx.graphics.b color) {

        k region =
                style.enableBlur().buildRegion();

        int left = Math.max(style.paddingLeft, style.paddingTop),
                r = Math.max(style.paddingRight, style.paddingBottom),
                t = Math.max(style.paddingTop, style.paddingBottom),
                b = Math.max(style.paddingLeft, style.paddingRight);

        e ninePatch =
                new e(region, left, r, t, b);
        ninePatch.a(color);
        return ninePatch;
    }

    public static j createRegionNinePatchDrawable(
            RoundRectCache.Style style, com.badlogic.gdx.graphics.b color) {
        return new j(createRegionNinePatch(style, color));
    }


    public final e createRoundedNinePatch(int width, int padding,
                                                           com.badlogic.gdx.graphics.b color, boolean roundTo2xPO2) {
        return createShapedNinePatch(width, padding, color, roundTo2xPO2, null);
    }

    /**
     * Builds a Style whose uniform padding is width and whose radius is padding, with inset off
     * and blur on. shape may be null, which is what createRoundedNinePatch passes. The adjusted
     * width then becomes all four insets.
     */
    public final e createShapedNinePatch(
            int width, int padding, com.badlogic.gdx.graphics.b color,
            boolean roundTo2xPO2, Interpolation shape) {
        RoundRectCache.Style style =
                textures.builder.labelFactory.newStyle().setUniformPadding(width);
        style.radius = padding;
        style = style.setInterpolation(shape);
        style.insetEnabled = false;

        style = style.enableBlur();

        // Insets are one less than the style padding and never negative: width 5 gives 4, and
        // width 0 stays 0.
        width = Math.max(width - 1, 0);
        e ninePatch;

        // roundTo2xPO2 only picks buildPixmap over buildRegion as the source; the tint and the
        // insets are the same either way.
        if (roundTo2xPO2) {
            ninePatch = new e(
                    style.buildPixmap(), width, width, width, width);
        } else {
            ninePatch = new e(
                    style.buildRegion(), width, width, width, width);
        }
        ninePatch.a(color);

        return ninePatch;
    }


    public static AlignedLayer createLayer(j drawable) {
        // All four offsets are -2.
        return new AlignedLayer(drawable, -2.0F, -2.0F, -2.0F, -2.0F);
    }

    /**
     * Gives the same result as createLayer(createRoundedDrawable(width, color)).
     */
    public final AlignedLayer createPaddedRoundedDrawable(
            int width, com.badlogic.gdx.graphics.b color) {
        j drawable =
                createRoundedDrawable(width, color);
        AlignedLayer group =
                new AlignedLayer(drawable, -2.0F, -2.0F, -2.0F, -2.0F);

        return group;
    }


    public final j createRoundedDrawable(int width, com.badlogic.gdx.graphics.b color) {
        // Uses a fixed padding of 2 and the buildRegion branch.
        return new j(createRoundedNinePatch(width, 2, color, false));
    }

    public final j createDefaultShadow(int width) {
        return createShadow(width, shadowColor);
    }

    public final j createShadow(int width, com.badlogic.gdx.graphics.b color) {
        // Width is grown by 35 and then floored at 51: width 10 gives 45, which is raised to 51,
        // while width 20 gives 55.
        int radius = (int) (width + 35.0F);
        radius = Math.max(radius, 51);

        color = (color == null) ? shadowColor : color;
        e shape = createShapedNinePatch(
                radius, 50, color, false, Interpolation.w);
        return new j(shape);
    }

    public static j tintedCopy(
            j toTint, com.badlogic.gdx.graphics.b color) {
        // Builds a new e from toTint.g and the color, then copies the four values. d is passed as
        // t and c_3 as b, so after setPadding's swap c() gets c_3 and d() gets d.
        e ninePatch =
                new e(toTint.g, color);

        j tintedCopy = new j(ninePatch);

        float left = toTint.a_4,
                r = toTint.b_3,
                t = toTint.d,
                b = toTint.c_3;

        setPadding(tintedCopy, left, r, t, b);
        return tintedCopy;
    }




    /**
     * Only j and StackGroup are handled, with j checked first; any other g throws
     * UnsupportedOperationException.
     */
    public static g copyDrawable(g toCopy) {
        if (toCopy instanceof j) {
            j xDrawable = (j) toCopy;
            return cloneNinePatchDrawable(xDrawable);
        } else if (toCopy instanceof StackGroup) {
            StackGroup group = (StackGroup) toCopy;
            return StackGroup.fromLayout(group);
        } else {
            throw new UnsupportedOperationException(
            		"Pine only supports copying NinePatchDrawable and Drawables at the moment. Sorry.");
        }
    }

    /**
     * The copy constructor's result then has a_4, b_3, c_3 and d set directly from the source.
     */
    private static j cloneNinePatchDrawable( j drawable) {
        j copy = new j(drawable);
        copy.a_4 = drawable.a_4;
        copy.b_3 = drawable.b_3;
        copy.c_3 = drawable.c_3;
        copy.d = drawable.d;
        return copy;
    }

    public static j withUniformPadding(
            j x, float horizontal, float vertical) {
        // horizontal fills left and right; vertical fills the other two.
        return withPadding(x, horizontal, horizontal, vertical, vertical);
    }

    public static j withPadding(
            j x, float left, float r, float t, float b) {
        // Passes b before t, and setPadding swaps them again, so c() ends up with t and d() with
        // b. The padding is written to the clone, not to x.
        return (j) setPadding(
                cloneNinePatchDrawable(x), left, r, b, t);
    }


    // The last two values are applied in reverse order: c() gets b, d() gets t
    public static g setPadding(
            g d, float left, float r, float t, float b) {
        // Returns the same g it received, which is why withPadding can cast the result back to j.
        d.a(left);
        d.b(r);
        d.c(b);
        d.d(t);
        return d;
    }


    public final j createBlurredPanel(com.badlogic.gdx.graphics.b color, boolean left) {
        // Two line widths plus one: a lineWidth of 5 gives a width of 11.
        int lineWidth = (int) ScreenScale.clampFontSize(5, 0, ScreenScale.FontSize.SMALL);
        j blur =
                createRoundedDrawable(lineWidth, color);
        int width = lineWidth * 2 + 1;


        // When left is true, e is fixed to width and f_3 comes from Size.fill(); otherwise the two
        // are swapped.
        if (left) {
            blur.e = width;
            blur.f_3 = Size.fill().size.get();
        } else {

            blur.f_3 = width;
            blur.e = Size.fill().size.get();
        }

        // Wraps blur in an AlignedLayer with width on all four sides and returns that as the j.
        return new AlignedLayer(blur, width, width, width, width);
    }


    public static j createFramedDrawable(
            k region, com.badlogic.gdx.graphics.b color, int padding) {


        // Uses the same padding on all four sides before the tint is applied.
        e ninePatch = new e(
                region, padding, padding, padding, padding);
        ninePatch.a(color);
        return new j(ninePatch);
    }


}
