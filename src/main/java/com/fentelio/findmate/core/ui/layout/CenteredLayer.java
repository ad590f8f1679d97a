/*
 * Either insets the given rectangle by four pads or centres a fixed-size box inside it, then
 * passes the result to the superclass from both overridden a methods. The constructor that takes a
 * source leaves padded false and sets the box to 40 by 40.
 */
package com.fentelio.findmate.core.ui.layout;

import com.badlogic.gdx.f.a.c.m;
import com.badlogic.gdx.f.a.c.o;

public final class CenteredLayer extends m implements o {
    private boolean padded;
    private float fixedWidth;
    private float fixedHeight;
    private float padLeft;
    private float padRight;
    private float padBottom;
    private float padTop;

    public CenteredLayer() {
    }

    public CenteredLayer(m source) {
        super(source);
        padded = false;
        // Box size used whenever padded is false.
        fixedWidth = 40;
        fixedHeight = 40;
    }

    @Override
    public final void a(com.badlogic.gdx.graphics.g2d.a batch, float x, float y, float width, float height) {
        float adjustX;
        float adjustY;
        float adjustedTargetWidth;
        float adjustedTargetHeight;
        if (padded) {
            adjustX = x + padLeft;
            adjustY = y + padTop;
            adjustedTargetWidth = width - (padLeft + padRight);
            adjustedTargetHeight = height - (padBottom + padTop);
        } else {
            // Centring example: a 100 by 60 target at (0, 0) gives a 40 by 40 box at (30, 10); a
            // target smaller than 40 gives a negative shift, so the box overhangs it.
            adjustX = x + (width - fixedWidth) / 2;
            adjustY = y + (height - fixedHeight) / 2;
            adjustedTargetWidth = fixedWidth;
            adjustedTargetHeight = fixedHeight;
        }
        super.a(batch, adjustX, adjustY, adjustedTargetWidth, adjustedTargetHeight);
    }

    @Override
    public final void a(com.badlogic.gdx.graphics.g2d.a batch, float x, float y, float fx, float fy, float width, float height, float sx, float sy, float rotation) {
        // The transformed draw applies the same padding or centring, keeping the origin in place.
        float adjustX;
        float adjustY;
        float adjustedTargetWidth;
        float adjustedTargetHeight;
        if (padded) {
            adjustX = x + padLeft;
            adjustY = y + padTop;
            adjustedTargetWidth = width - (padLeft + padRight);
            adjustedTargetHeight = height - (padBottom + padTop);
        } else {
            adjustX = x + (width - fixedWidth) / 2;
            adjustY = y + (height - fixedHeight) / 2;
            adjustedTargetWidth = fixedWidth;
            adjustedTargetHeight = fixedHeight;
        }
        // With the centring example above, an origin of (50, 30) becomes (20, 20), which is still
        // the same absolute point.
        super.a(batch, adjustX, adjustY, fx - (adjustX - x), fy - (adjustY - y), adjustedTargetWidth, adjustedTargetHeight, sx, sy, rotation);
    }
}
