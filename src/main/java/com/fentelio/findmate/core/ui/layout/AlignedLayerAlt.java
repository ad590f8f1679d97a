package com.fentelio.findmate.core.ui.layout;

import com.badlogic.gdx.f.a.c.l;
import com.badlogic.gdx.f.a.c.o;
import com.badlogic.gdx.graphics.g2d.g;

public final class AlignedLayerAlt extends l implements o {
    private int alignment = 12;
    private Alignment alignMode;
    private float padTop;
    private float padLeft;
    private float padRight;
    private float padBottom;
    private float offsetX;
    private float offsetY;
    private float contentWidth;
    private float contentHeight;
    private float drawX;
    private float drawY;
    private float drawWidth;
    private float drawHeight;
    private float alignOffsetX;
    private float alignOffsetY;

    public AlignedLayerAlt() {
    }

    public AlignedLayerAlt(l source, float top, float left, float right, float bottom) {
        super(source);
        alignMode = AlignedLayerAlt.Alignment.FILL;
        padTop = top;
        padLeft = left;
        padRight = right;
        padBottom = bottom;
    }

    public AlignedLayerAlt(l source, float width, float height, float padLeft, int alignment) {
        super(source);
        alignMode = AlignedLayerAlt.Alignment.ALIGN;
        this.alignment = alignment;
        offsetX = padLeft;
        offsetY = 0.0F;
        contentWidth = width;
        contentHeight = height;
    }

    private AlignedLayerAlt(g tile, float width, float height, char unused) {
        super(tile);
        alignMode = AlignedLayerAlt.Alignment.ALIGN;
        alignment = 1;
        offsetX = 0.0F;
        offsetY = 0.0F;
        contentWidth = width;
        contentHeight = height;
    }

    public AlignedLayerAlt(g tile, float left, float right, float top, float bottom) {
        super(tile);
        alignMode = AlignedLayerAlt.Alignment.FILL;
        padLeft = left;
        padRight = right;
        padBottom = bottom;
        padTop = top;
    }

    public AlignedLayerAlt(l source, float width, float height) {
        this(source, width, height, 1);
    }

    public AlignedLayerAlt(l source, float width, float height, int alignment) {
        this(source, width, height, 0.0F, alignment);
    }

    public AlignedLayerAlt(g tile, float width, float height) {
        this(tile, width, height, (byte) 0);
    }

    private AlignedLayerAlt(g tile, float width, float height, byte unused) {
        this(tile, width, height, '\u0000');
    }

    public final void setContentSize(float width, float height) {
        contentWidth = width;
        contentHeight = height;
    }

    private void layoutBounds(float x, float y, float targetWidth, float targetHeight) {
        switch (alignMode) {
            case ALIGN:
                // alignment bits: 0x10 right, 8 left, 2 top, 4 bottom; otherwise centred
                if ((alignment & 0x10) != 0) {
                    alignOffsetX = targetWidth - offsetX - contentWidth;
                } else if ((alignment & 8) == 0) {
                    alignOffsetX = (targetWidth - contentWidth) / 2.0F + offsetX;
                } else {
                    alignOffsetX = offsetX;
                }
                if ((alignment & 2) != 0) {
                    alignOffsetY = targetHeight - offsetY - contentHeight;
                } else if ((alignment & 4) == 0) {
                    alignOffsetY = (targetHeight - contentHeight) / 2.0F + offsetY;
                } else {
                    alignOffsetY = offsetY;
                }
                x += alignOffsetX;
                y += alignOffsetY;
                targetWidth = contentWidth;
                targetHeight = contentHeight;
                break;
            case FILL:
                float left = padLeft * 1.0F;
                float right = padRight * 1.0F;
                float top = padTop * 1.0F;
                float bottom = padBottom * 1.0F;
                x += left;
                y += top;
                targetWidth -= left + right;
                targetHeight -= bottom + top;
                alignOffsetX = padLeft;
                alignOffsetY = padTop;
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
        originX -= alignOffsetX;
        originY -= alignOffsetY;
        super.a(batch, drawX, drawY, originX, originY, drawWidth, drawHeight, sx, sy, rotation);
    }

    @Override
    public final float e() {
        return super.e();
    }

    @Override
    public final float f() {
        return super.f();
    }

    public static enum Alignment {
        FILL,
        ALIGN;

        Alignment() {
        }
    }
}
