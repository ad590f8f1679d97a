/*
 * A table that adds its own press tracker as a listener in the constructor. It picks its
 * background from the style on every draw, not when the state changes, so pressing, checking or
 * hovering shows up on the next frame without any extra call. setStyle picks a background at once
 * as well.
 */
package com.fentelio.findmate.ui.base;

import com.badlogic.gdx.f.a.b.w;
import com.badlogic.gdx.f.a.c.g;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * A table that is pressed as a whole and draws the background of its current state: disabled,
 * pressed, checked, over or up.
 */
public class BaseButton extends w {

    public static class Style {
        /** Optional. */
        public g up, down, over, checked, disabled;

        public Style() {
        }

        public Style(Style style) {
            this.up = style.up;
            this.down = style.down;
            this.over = style.over;
            this.checked = style.checked;
            this.disabled = style.disabled;
        }
    }

    /** Tracks the press: c() is pressed, d() is the pointer still over the button. */
    public final class PressTracker extends com.badlogic.gdx.f.a.c.d {
        private boolean pressed, over;

        @Override
        public boolean a(f event, float x, float y, int pointer, int button) {
            // A press that the superclass declines is not tracked, so pressed and over both stay
            // false.
            if (!super.a(event, x, y, pointer, button)) return false;
            pressed = over = true;
            return true;
        }

        @Override
        public void a(f event, float x, float y, int pointer) {
            super.a(event, x, y, pointer);
            // While the pointer is held, over follows whether BaseButton.this.a(x, y, true)
            // returns non-null at each drag position. pressed stays true until release.
            over = BaseButton.this.a(x, y, true) != null;
        }

        @Override
        public void b(f event, float x, float y, int pointer, int button) {
            super.b(event, x, y, pointer, button);
            // Release clears both flags, whether or not the pointer is still over the button.
            pressed = over = false;
        }

        public boolean c() {
            return pressed;
        }

        public boolean d() {
            return over;
        }
    }

    public final PressTracker Y = new PressTracker();
    /** Checked. */
    public boolean V;
    /** Corner radius of the background, set by the factories that build rounded buttons. */
    public float Z;
    private Style buttonStyle;

    public BaseButton(Style style) {
        a(Y);
        setStyle(style);
    }

    public void setStyle(Style style) {
        if (style == null) throw new IllegalArgumentException("style cannot be null.");
        buttonStyle = style;
        N = backgroundFor(style);
        B_();
    }

    /**
     * The checks run in this order: r() with a disabled drawable, then pressed, checked, over, and
     * finally up. A state whose drawable is null falls through to the next. For example, a pressed
     * and checked button with no down drawable shows checked. up itself may be null.
     */
    private g backgroundFor(Style style) {
        if (r() && style.disabled != null) return style.disabled;
        if (Y.c() && style.down != null) return style.down;
        if (V && style.checked != null) return style.checked;
        if (Y.d() && style.over != null) return style.over;
        return style.up;
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
        // Batch callers go through draw(), which subclasses can override. Any other batch type
        // picks the background itself and draws directly, so both paths show the same state.
        if (batch instanceof Batch) {
            draw((Batch) batch, parentAlpha);
        } else {
            N = backgroundFor(buttonStyle);
            super.a(batch, parentAlpha);
        }
    }

    public void draw(Batch batch, float parentAlpha) {
        N = backgroundFor(buttonStyle);
        super.a(batch, parentAlpha);
    }
}
