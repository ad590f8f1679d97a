/*
 * Holds a list of children and forwards each call of the two a methods to every child, in
 * insertion order, with the same rectangle. As each child is added, the four edge sizes and the
 * two minimum sizes grow to the largest value any child reports, and the setters can overwrite
 * them afterwards. After every add, childArray and childCount are copied from the list's a and b
 * fields, and both loops read those copies.
 */
package com.fentelio.findmate.core.ui.layout;

import com.badlogic.gdx.f.a.c.g;
import com.badlogic.gdx.f.a.c.j;
import com.badlogic.gdx.f.a.c.o;
import com.badlogic.gdx.utils.a_2;
import com.fentelio.findmate.shapecache.NinePatchFactory;

public class StackGroup implements o {
    /**
     * Null until the first child is added; childCount stays 0 until then, so the loops never touch
     * it.
     */
    protected g[] childArray = null;
    protected final a_2<g> childList;
    protected int childCount = 0;
    private float minWidth;
    public float leftWidth;
    public float rightWidth;
    public float topHeight;
    public float bottomHeight;
    public float minHeight;

    public StackGroup(g... children) {
        childList = new a_2<>(true, children.length, g.class);
        for (g child : children) {
            addChild(child);
        }
    }

    /**
     * Only children that are instances of j are copied, through NinePatchFactory.copyDrawable;
     * other children are left out, and all sizes are recomputed from the copies rather than taken
     * from layout.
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

    private void addChild(g drawable) {
        childList.a(drawable);
        // Each size only grows, so adding a child never lowers a value set earlier, including one
        // set through a setter.
        leftWidth = Math.max(leftWidth, drawable.a());
        rightWidth = Math.max(rightWidth, drawable.b());

        bottomHeight = Math.max(bottomHeight, drawable.d());
        topHeight = Math.max(topHeight, drawable.c());
        minWidth = Math.max(minWidth, drawable.e());
        // The min width is also kept at least left plus right width; with 30 and 20 the min width
        // is at least 50.
        minWidth = Math.max(minWidth, leftWidth + rightWidth);
        minHeight = Math.max(minHeight, drawable.f());
        // Likewise the min height is kept at least bottom plus top height.
        minHeight = Math.max(minHeight, bottomHeight + topHeight);
        // Refreshed after every add so that the draw loops include the new child.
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
            // Children implementing o get the full transformed call; the rest get only the plain
            // rectangle and never see the origin, scale or rotation arguments.
            if (child instanceof o) {
                ((o) child).a(batch, x, y, originX, originY, width, height, sx, sy, rotation);
            } else {
                child.a(batch, x, y, width, height);
            }
        }
    }

    @Override
    public final float a() {
        return leftWidth;
    }

    @Override
    public final void a(float width) {
        // Setters overwrite the stored value directly, and no minimum is recomputed from it.
        this.leftWidth = width;
    }

    @Override
    public final float b() {
        return rightWidth;
    }

    @Override
    public final void b(float width) {
        this.rightWidth = width;
    }

    @Override
    public final float c() {
        return topHeight;
    }

    @Override
    public final void c(float height) {
        this.topHeight = height;
    }

    @Override
    public final float d() {
        return bottomHeight;
    }

    @Override
    public final void d(float height) {
        this.bottomHeight = height;
    }

    @Override
    public float e() {
        return this.minWidth;
    }

    @Override
    public final void e(float width) {
        this.minWidth = width;
    }

    @Override
    public float f() {
        return this.minHeight;
    }

    @Override
    public final void f(float height) {
        this.minHeight = height;
    }
}
