/*
 * The style is held as a final reference, so callers change the look by editing D's fields in
 * place, not by replacing D. scale starts at 1 and every other value at zero or false.
 */
package com.fentelio.findmate.ui.widget;

/**
 * A group shown as a card turned in space by its style D: angle and y are its turns about the
 * horizontal and the vertical axis (a card turned past 90 degrees shows its back), x shifts it
 * sideways and scale sizes it around the anchor. The stand-in renderer draws the children flat.
 */
public class StyledGroup extends com.badlogic.gdx.f.a.e {

    public static class Style {
        public boolean enabled;
        public int anchor;
        public float angle, x, y, scale = 1;
    }

    public final Style D;

    public StyledGroup(Style style) {
        D = style;
    }

    /**
     * Moves the group behind its siblings (toBack).
     */
    public final void a() {
        d(0);
    }
}
