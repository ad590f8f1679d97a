/*
 * Describes a UI dimension that is resolved to screen units on demand. A static factory picks a
 * mode and a base value, and the nested builder switches on stepping or a maximum. get() then
 * recomputes the result from those fields on every call. The builder writes straight into the Size
 * it holds, so callers end a chain by reading its size field.
 */
package com.fentelio.findmate.ui.style;

import com.badlogic.gdx.math.f;
import com.fentelio.findmate.ui2.ScreenScale;

public final class Size {
    private int stepOffset;
    private int maxPx;
    private float minValue;
    private int minPx;
    float maxValue;
    float base;
    int step;
    boolean hasMax;
    boolean hasStep;
    private boolean hasMin;
    SizeMode mode;

    /**
     * A bare Size is FIXED with no step, no maximum and a zero step offset, so get() returns base
     * unchanged.
     */
    public Size() {
        this.hasStep = false;
        this.hasMax = false;
        this.stepOffset = 0;
        this.mode = SizeMode.FIXED;
    }

    public static SizeBuilder pixels(float value) {
        return new SizeBuilder(SizeMode.FIXED, value);
    }

    public static SizeBuilder fill() {
        // A base of 1.0 in PERCENT mode goes through ScreenScale.toScreenUnits in get() rather
        // than being returned directly.
        return new SizeBuilder(SizeMode.PERCENT, 1.0f);
    }

    /**
     * The steps run in a fixed order: mode conversion first, then the optional step through
     * ScreenScale.clampFontSize, then range limits. For example, Sizes.wideTextWidth is FIXED with
     * a step, so get() skips the switch and returns clampFontSize(base, 0, LARGE).
     */
    public final float get() {
        float screenUnits = this.base;
        switch (this.mode) {
            case PERCENT: {
                if (this.hasMax) {
                    screenUnits = f.a(screenUnits, this.minValue, this.maxValue);
                }
                screenUnits = ScreenScale.toScreenUnits(screenUnits);
                break;
            }
            case SCALED: {
                if (this.hasMin) {
                    screenUnits = f.a(screenUnits, this.minPx, this.maxPx);
                }
                screenUnits = ScreenScale.scale(screenUnits);
                break;
            }
        }
        if (this.hasStep) {
            screenUnits = ScreenScale.clampFontSize(screenUnits, this.stepOffset, this.step);
        }
        if (this.mode != SizeMode.PERCENT && this.hasMin) {
            screenUnits = f.a(screenUnits, ScreenScale.scale(this.minPx), ScreenScale.scale(this.maxPx));
        }
        if (this.mode != SizeMode.SCALED && this.hasMax) {
            ScreenScale.toScreenUnits(this.minValue);
            ScreenScale.toScreenUnits(this.maxValue);
            screenUnits = f.a(screenUnits, ScreenScale.toScreenUnits(this.minValue), ScreenScale.toScreenUnits(this.maxValue));
        }
        return screenUnits;
    }

    public static final class SizeBuilder {
        public final Size size;

        private SizeBuilder(SizeMode mode, float value) {
            this.size = new Size();
            this.size.mode = mode;
            this.size.base = value;
        }

        public final SizeBuilder step(int step) {
            this.size.hasStep = true;
            this.size.step = step;
            return this;
        }

        public final SizeBuilder max(float max) {
            this.size.hasMax = true;
            this.size.maxValue = max;
            return this;
        }
    }

    public static enum SizeMode {
        FIXED,
        PERCENT,
        SCALED;

    }
}
