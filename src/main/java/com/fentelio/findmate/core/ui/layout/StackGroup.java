package com.fentelio.findmate.core.ui.layout;

import com.badlogic.gdx.f.a.c.g;
import com.badlogic.gdx.f.a.c.j;
import com.badlogic.gdx.f.a.c.o;
import com.badlogic.gdx.utils.a_2;
import com.fentelio.findmate.shapecache.NinePatchFactory;

/**
 * Draws every child over the same bounds, in insertion order, so later children paint on top of
 * earlier ones.
 */
public class StackGroup implements o {
    protected g[] childArray = null;
    protected final a_2<g> childList;
    protected int childCount = 0;
    private float maxWidth;
    public float prefWidth;
    public float prefHeight;
    public float minWidth;
    public float minHeight;
    public float maxHeight;

    public StackGroup(g... children) {
        childList = new a_2<>(true, children.length, g.class);
        for (g child : children) {
            addChild(child);
        }
    }

    /**
     * Only children of type j are copied; any other drawable is dropped from the copy.
     */
    public static StackGroup fromLayout(StackGroup layout) {
        StackGroup copy = new StackGroup();
        for (g child : layout.childList) {
            if (child instanceof j) {
                copy.addChild(NinePatchFactory.copyDrawable((j) child));
            }
        }
        return copy;
    }

    /**
     * Sizes only ever grow here: each one becomes the largest seen over all children, so adding
     * never shrinks the group.
     */
    private void addChild(g drawable) {
        childList.a(drawable);
        prefWidth = Math.max(prefWidth, drawable.a());
        prefHeight = Math.max(prefHeight, drawable.b());

        minHeight = Math.max(minHeight, drawable.d());
        minWidth = Math.max(minWidth, drawable.c());
        maxWidth = Math.max(maxWidth, drawable.e());
        // The max size is also kept at least pref width plus pref height; with pref 30 by 20 the
        // max width is at least 50.
        maxWidth = Math.max(maxWidth, prefWidth + prefHeight);
        maxHeight = Math.max(maxHeight, drawable.f());
        // Likewise the max height is kept at least min height plus min width.
        maxHeight = Math.max(maxHeight, minHeight + minWidth);
        // The backing array and count are cached so the draw loops avoid going through the list;
        // they must be refreshed after every add.
        childArray = childList.a;
        childCount = childList.b;
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a batch, float x, float y, float width, float height) {
        for (int i = 0; i < childCount; i++) {
            childArray[i].a(batch, x, y, width, height);
        }
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a batch, float x, float y, float originX, float originY, float width, float height, float sx, float sy, float rotation) {
        for (int i = 0; i < childCount; i++) {
            g child = childArray[i];
            // Children that support rotation and scaling get the full transform; the rest are
            // drawn unrotated in the plain bounds.
            if (child instanceof o) {
                ((o) child).a(batch, x, y, originX, originY, width, height, sx, sy, rotation);
            } else {
                child.a(batch, x, y, width, height);
            }
        }
    }

    @Override
    public final float a() {
        return prefWidth;
    }

    @Override
    public final void a(float width) {
        this.prefWidth = width;
    }

    @Override
    public final float b() {
        return prefHeight;
    }

    @Override
    public final void b(float height) {
        this.prefHeight = height;
    }

    @Override
    public final float c() {
        return minWidth;
    }

    @Override
    public final void c(float width) {
        this.minWidth = width;
    }

    @Override
    public final float d() {
        return minHeight;
    }

    @Override
    public final void d(float height) {
        this.minHeight = height;
    }

    @Override
    public float e() {
        return this.maxWidth;
    }

    @Override
    public final void e(float width) {
        this.maxWidth = width;
    }

    @Override
    public float f() {
        return this.maxHeight;
    }

    @Override
    public final void f(float height) {
        this.maxHeight = height;
    }
}
