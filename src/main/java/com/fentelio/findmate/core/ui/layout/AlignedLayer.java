/*
 * Shrinks or repositions the rectangle passed to the two overridden a methods before handing it to
 * the superclass. Both overrides call layoutBounds first, which writes the adjusted rectangle into
 * the draw fields, then read those fields straight back, so layoutBounds must run before each
 * superclass call. The constructor that takes a source selects FILL mode with four pads, and e and
 * f return the superclass values plus the pads.
 */
package com.fentelio.findmate.core.ui.layout;

import com.badlogic.gdx.f.a.c.j;

public final class AlignedLayer extends j {
    /**
     * Read only in ALIGN mode; the default 12 sets bits 8 and 4, so both axes fall back to offsetX
     * and offsetY.
     */
    private int alignment = 12;
    private AlignedLayerAlt.Alignment alignMode;
    private float padTop;
    private float padLeft;
    private float padRight;
    private float padBottom;
    private float offsetX;
    private float offsetY;
    private float contentWidth;
    private float contentHeight;

    /**
     * Outputs of layoutBounds, overwritten on every call and read right after it.
     */
    private float drawX;
    private float drawY;
    private float drawWidth;
    private float drawHeight;
    /**
     * How far the rectangle was moved; the transformed call subtracts this from the origin.
     */
    private float alignOffsetX;
    private float alignOffsetY;

    public AlignedLayer() {
    }

    public AlignedLayer(j source, float padTop, float padLeft, float padRight, float padBottom) {
        super(source);
        this.alignMode = AlignedLayerAlt.Alignment.FILL;
        this.padTop = padTop;
        this.padLeft = padLeft;
        this.padRight = padRight;
        this.padBottom = padBottom;
    }

    /**
     * FILL example: a 100 by 50 target at (0, 0) with top and bottom pads of 5 and left and right
     * pads of 10 becomes an 80 by 40 rectangle at (10, 5).
     */
    private void layoutBounds(float x, float y, float targetWidth, float targetHeight) {
        switch (alignMode) {
            case ALIGN:
                // alignment bits: 0x10 right, 8 left, 2 top, 4 bottom; otherwise centred
                if ((alignment & 0x10) != 0)
                    alignOffsetX = targetWidth - offsetX - contentWidth;
                else if ((alignment & 8) == 0)
                    alignOffsetX = (targetWidth - contentWidth) / 2 + offsetX;
                else
                    alignOffsetX = offsetX;
                if ((alignment & 2) != 0) {
                    alignOffsetY = targetHeight - offsetY - contentHeight;
                } else if ((alignment & 4) == 0) {
                    alignOffsetY = (targetHeight - contentHeight) / 2 + offsetY;
                } else {
                    alignOffsetY = offsetY;
                }
                x += alignOffsetX;
                y += alignOffsetY;
                // In ALIGN mode the content size replaces the target size, so only the position
                // depends on the target.
                targetWidth = contentWidth;
                targetHeight = contentHeight;
                break;
            case FILL:
                float left = padLeft * 1f;
                float right = padRight * 1f;
                float top = padTop * 1f;
                float bottom = padBottom * 1f;
                x += left;
                y += top;
                targetWidth -= left + right;
                targetHeight -= bottom + top;

                alignOffsetX = padLeft;
                alignOffsetY = padTop;
                break;
            default:
                break;
        }
        drawX = x;
        drawY = y;
        drawWidth = targetWidth;
        drawHeight = targetHeight;
    }

    @Override
    public final void a(com.badlogic.gdx.graphics.g2d.a batch, float x, float y, float width, float height) {
        layoutBounds(x, y, width, height);
        super.a(batch, drawX, drawY, drawWidth, drawHeight);
    }

    @Override
    public final void a(com.badlogic.gdx.graphics.g2d.a batch, float x, float y, float originX, float originY, float width, float height, float sx, float sy, float rotation) {
        layoutBounds(x, y, width, height);
        // The origin is measured from the rectangle, so moving the rectangle by the offset and the
        // origin back by the same amount keeps the pivot at the same absolute point.
        originX = originX - alignOffsetX;
        originY = originY - alignOffsetY;
        super.a(batch, drawX, drawY, originX, originY, drawWidth, drawHeight, sx, sy, rotation);
    }

    @Override
    public final float e() {
        // Adding the pads leaves room for the content once FILL has shrunk the rectangle by the
        // same amounts.
        return super.e() + padLeft + padRight;
    }

    @Override
    public final float f() {
        return super.f() + padTop + padBottom;
    }
}
