/*
 * Fixes the range at 18 to 65 in steps of 1, horizontal. D() runs only when the superclass's i()
 * returns true, so setting the current value again fires nothing.
 */
package com.fentelio.findmate.ui.widget;

import com.badlogic.gdx.f.a.b.u;

/**
 * One knob of the age range slider: a slider over the ages 18 to 65 in steps of one, which calls
 * D() whenever its value changes.
 */
public class ThumbSlider extends u {

    public ThumbSlider(u.a style) {
        super(18, 65, 1, false, style);
    }

    @Override
    public boolean i(float value) {
        boolean changed = super.i(value);
        if (changed) {
            D();
        }
        return changed;
    }

    /**
     * Called after each change of the value.
     */
    public void D() {
    }
}
