/*
 * Produces blurred copies of libGDX Pixmaps with a repeated separable box blur. downscaleBlurred
 * draws the source scaled onto a new canvas and blurs it with radius 5 for 2 rounds, keeping the
 * source. blurWithMargin draws it unscaled inside a 10-pixel transparent border, blurs with radius
 * 6 for 4 rounds and disposes the source. Both go through blurPixmap, which unpacks RGBA bytes to
 * one int per pixel, runs the passes and copies the packed result into a new Pixmap.
 */
package com.fentelio.findmate.imageutil;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.utils.BufferUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class BoxBlur {
    private static Color transparent = new Color(1.0f, 1.0f, 1.0f, 0.0f);

    /**
     * Blurs each row horizontally and writes the result transposed into dst.
     */
    private static void blurRows(int[] src, int[] dst, int srcWidth, int srcHeight, int radius) {
        int width = srcWidth;
        int height = srcHeight;
        int diameter = radius + radius + 1;
        int radiusPlusOne = radius + 1;
        // Channel sums never exceed 255 * diameter, which is below diameter * 256, so every sum
        // indexes the table; with radius 5 (diameter 11) a sum of 1100 looks up 100, the window
        // average by integer division.
        int divTableSize = diameter * 256;
        int[] divTable = new int[divTableSize];
        for (int i = 0; i < divTable.length; i++) {
            divTable[i] = i / diameter;
        }
        // These offsets seed the first window, and when the row is no wider than the radius they
        // clamp to the last pixel; width 3 with radius 5 gives 0, 1, 2, 2, 2, 2.
        int[] rowOffsets = new int[radiusPlusOne];
        if (radius < width) {
            for (int i = 0; i < rowOffsets.length; i++) {
                rowOffsets[i] = i;
            }
        } else {
            for (int i = 0; i < width; i++) {
                rowOffsets[i] = i;
            }
            for (int i = width; i < rowOffsets.length; i++) {
                rowOffsets[i] = width - 1;
            }
        }
        int blurredRed = 0;
        int blurredGreen = 0;
        int blurredBlue = 0;
        int blurredAlpha = 0;
        int readOffset = 0;
        for (int y = 0; y < height; y++) {
            int blurredPixel = src[readOffset];
            // Seeds the window for x = 0: the first pixel counts radius + 1 times, standing for
            // itself and the positions clamped off the left edge, and pixels 1 to radius are added
            // next.
            blurredRed = ((blurredPixel >> 24) & 255) * radiusPlusOne;
            blurredBlue = radiusPlusOne * ((blurredPixel >> 16) & 255);
            blurredGreen = radiusPlusOne * ((blurredPixel >> 8) & 255);
            blurredAlpha = radiusPlusOne * (blurredPixel & 255);
            for (int i2 = 1; i2 <= radius; i2++) {
                int p = src[rowOffsets[i2] + readOffset];
                blurredRed += (p >> 24) & 255;
                blurredBlue += (p >> 16) & 255;
                blurredGreen += (p >> 8) & 255;
                blurredAlpha += p & 255;
            }
            // Starting at y and stepping by height stores pixel (x, y) at dst[x * height + y], so
            // dst is the transpose; the second call in blurIterations, with width and height
            // swapped, blurs the former columns and transposes back.
            int writeIndex = y;
            for (int x = 0; x < width; x++) {
                dst[writeIndex] = (divTable[blurredRed] << 24) | (divTable[blurredBlue] << 16) | (divTable[blurredGreen] << 8) | divTable[blurredAlpha];
                writeIndex += height;
                // Slides the window right by adding the pixel entering at x + radius + 1 and
                // dropping the one leaving at x - radius, both clamped to the row, so each output
                // costs the same whatever the radius.
                int nextX = x + radiusPlusOne;
                if (nextX >= width) {
                    nextX = width - 1;
                }
                int prevX = x - radius;
                if (prevX < 0) {
                    prevX = 0;
                }
                int nextPixel = src[nextX + readOffset];
                int prevPixel = src[prevX + readOffset];
                blurredRed += ((nextPixel >> 24) & 255) - ((prevPixel >> 24) & 255);
                blurredBlue += ((nextPixel >> 16) & 255) - ((prevPixel >> 16) & 255);
                blurredGreen += ((nextPixel >> 8) & 255) - ((prevPixel >> 8) & 255);
                blurredAlpha += (nextPixel & 255) - (prevPixel & 255);
            }
            readOffset += width;
        }
    }

    private static int[] blurIterations(int[] input, int width, int height, int blurRadius, int iterations) {
        // The passes work on a copy, so input is left untouched and an iterations value of 0
        // returns that copy unchanged.
        int[] output = new int[width * height];
        int[] temp = new int[output.length];
        System.arraycopy(input, 0, output, 0, output.length);
        for (int i = 0; i < iterations; i++) {
            blurRows(output, temp, width, height, blurRadius);
            blurRows(temp, output, height, width, blurRadius);
        }
        return output;
    }

    private static ByteBuffer blurRgba(ByteBuffer inputRGBA, int w, int h, int radius, int iterations) {
        if (inputRGBA.limit() != w * h * 4) {
            throw new IllegalArgumentException("inputRGBA must be in RGBA format");
        }
        return toByteBuffer(blurIterations(toPixels(inputRGBA), w, h, radius, iterations));
    }

    private static int[] toPixels(ByteBuffer byteBuffer) {
        int[] output = new int[byteBuffer.limit() / 4];
        // Relative gets start at the buffer's current position and advance it, packing each
        // pixel's four bytes from high to low.
        for (int i = 0; i < output.length; i++) {
            output[i] = ((byteBuffer.get() & 255) << 24) | ((byteBuffer.get() & 255) << 16) | ((byteBuffer.get() & 255) << 8) | (byteBuffer.get() & 255);
        }
        return output;
    }

    private static ByteBuffer toByteBuffer(int[] pixels) {
        ByteBuffer byteBuffer = BufferUtils.a(pixels.length * 4);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            byteBuffer.put((byte) ((p & -16777216) >>> 24)).put((byte) ((16711680 & p) >>> 16)).put((byte) ((65280 & p) >>> 8)).put((byte) (p & 255));
        }
        ((Buffer) byteBuffer).flip();
        return byteBuffer;
    }

    public static Pixmap downscaleBlurred(Pixmap source, float scale) {
        int origW = source.getWidth();
        int origH = source.getHeight();
        int scaledW = com.badlogic.gdx.math.f.g(((float) origW) * scale);
        int scaledH = com.badlogic.gdx.math.f.g(((float) origH) * scale);
        return blurPixmap(source, origW, origH, 0, 0, scaledW, scaledH, scaledW, scaledH, 5, 2, false);
    }

    public static Pixmap blurWithMargin(Pixmap source) {
        int origW = source.getWidth();
        int origH = source.getHeight();
        // A 100 x 80 source becomes a 120 x 100 canvas with the image drawn at (10, 10), leaving
        // room for the blur to spread past its edges.
        int offset = 10;
        int blurW = origW + offset + offset;
        int blurH = origH + offset + offset;
        return blurPixmap(source, origW, origH, offset, offset, origW, origH, blurW, blurH, 6, 4, true);
    }

    private static Pixmap blurPixmap(Pixmap pm, int width, int height, int srcx, int srcy, int srcWidth, int srcHeight, int destWidth, int destHeight, int offset, int count, boolean dispose) {
        Pixmap rgba8888;
        // The source is used directly only when it is already RGBA8888 and would be copied one to
        // one; otherwise it is redrawn onto a fresh destWidth x destHeight canvas.
        if (pm.getFormat() == Pixmap.Format.RGBA8888 && width == pm.getWidth() && height == pm.getHeight() && srcx == 0 && srcy == 0 && srcWidth == pm.getWidth() && srcHeight == pm.getHeight()) {
            rgba8888 = pm;
        } else {
            Pixmap tmpPixmap = new Pixmap(destWidth, destHeight, Pixmap.Format.RGBA8888);
            tmpPixmap.setColor(transparent);
            // Blending.None makes fill overwrite pixels with the alpha-0 colour instead of
            // compositing it; SourceOver is then restored so drawPixmap composites the source onto
            // the cleared canvas.
            tmpPixmap.setBlending(Pixmap.Blending.None);
            tmpPixmap.fill();
            tmpPixmap.setBlending(Pixmap.Blending.SourceOver);
            // Pixmap.drawPixmap takes the source rectangle first, so the whole width x height
            // image is drawn at (srcx, srcy), scaled to srcWidth x srcHeight.
            tmpPixmap.drawPixmap(pm, 0, 0, width, height, srcx, srcy, srcWidth, srcHeight);
            rgba8888 = tmpPixmap;
            if (dispose) {
                pm.dispose();
            }
        }
        ByteBuffer secondPixmapBuffer = blurRgba(rgba8888.getPixels(), destWidth, destHeight, offset, count);
        Pixmap result = new Pixmap(destWidth, destHeight, Pixmap.Format.RGBA8888);
        result.setColor(transparent);
        result.setBlending(Pixmap.Blending.None);
        result.fill();
        result.setBlending(Pixmap.Blending.SourceOver);
        ByteBuffer pixels = result.getPixels();
        ((Buffer) pixels).clear();
        pixels.put(secondPixmapBuffer);
        ((Buffer) pixels).flip();
        // The temporary canvas is always disposed, while the source ends up disposed only when
        // dispose is true, either here or just after the redraw.
        if (dispose || rgba8888 != pm) {
            rgba8888.dispose();
        }
        return result;
    }
}
