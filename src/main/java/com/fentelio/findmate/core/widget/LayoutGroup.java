/*
 * Base for groups that lay out their own children: after the base p() work, layoutActors runs, and
 * subclasses override it to position the actors.
 */
package com.fentelio.findmate.core.widget;

/**
 * Group that places its children again in layoutActors() whenever its size changes, and keeps a
 * padding record for the edges it names.
 */
public abstract class LayoutGroup extends com.badlogic.gdx.f.a.e {

    /**
     * Insets on the edges named by the align bits in edges; they count only while enabled.
     */
    public static class Padding {
        public boolean enabled;
        public int edges;
        public float left, right, top, bottom;
    }

    /**
     * Null until a subclass calls setPadding, so layout code that reads it must handle null.
     */
    protected Padding padding = null;

    protected final void setPadding(Padding padding) {
        this.padding = padding;
    }

    protected void layoutActors() {
    }

    @Override
    protected void p() {
        super.p();
        layoutActors();
    }
}
