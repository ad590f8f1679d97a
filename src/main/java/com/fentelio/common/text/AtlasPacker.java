/*
 * Builds a single font from the pixel size of every AvatarSize and keeps it beside the shared
 * packer and a growing list of regions. getMetrics looks up the face for one size by that same
 * pixel value and turns its line height into a TextMetrics pair. The font is built once in the
 * constructor, so sizes cannot be added later.
 */
package com.fentelio.common.text;

import com.badlogic.gdx.graphics.g2d.b;
import com.badlogic.gdx.graphics.g2d.f;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.utils.a_2;
import com.fentelio.findmate.ui.style.AvatarSize;

/**
 * The page packer that the app's generated images share, and the font every label draws with, one
 * face per text size, with the metrics of those sizes.
 */
public final class AtlasPacker {
    public final f packer;
    /**
     * The packer's texture regions; updateTextureRegions adds the newest one at the end.
     */
    public final a_2<k> regions = new a_2<>();
    /**
     * One face per text size, its line as tall as the size in pixels, looked up by that size.
     */
    public final b font;

    public AtlasPacker(f packer) {
        this.packer = packer;
        // One line height goes in for each AvatarSize constant, in declaration order, so every
        // size has a face that getMetrics can find by its pixel value.
        final AvatarSize[] sizes = AvatarSize.values();
        final float[] lineHeights = new float[sizes.length];
        for (int i = 0; i < sizes.length; i++) {
            lineHeights[i] = sizes[i].getPixels();
        }
        font = new b(lineHeights);
    }

    /**
     * Metrics of one text size: the line height, and the space left above and below the capitals
     * within it. Bold text has the same glyph metrics in this font.
     */
    public final TextMetrics getMetrics(AvatarSize size, boolean bold) {
        // The lookup key is getPixels(), the same value the constructor passed in for this size,
        // so each AvatarSize finds the face built for it.
        final b.BitmapFontData face = font.a.a(size.getPixels());
        // Padding is half the amount by which lineHeight exceeds face.b. For example, a line
        // height of 20 and a face.b of 14 give a padding of (20 - 14) / 2 = 3.
        return new TextMetrics(face.lineHeight, (face.lineHeight - face.b) / 2f);
    }

    public static final class TextMetrics {
        public final float height;
        public final float padding;

        TextMetrics(float height, float padding) {
            this.height = height;
            this.padding = padding;
        }
    }
}
