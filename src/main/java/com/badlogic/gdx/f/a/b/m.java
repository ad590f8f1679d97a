/*
 * Measures a vertical group that sends its child-list operations through helper y in the same way
 * as the horizontal group, with a second set of methods reaching the superclass directly. C works
 * out preferred width z and height A. Without I, child heights and the gaps between them are
 * summed, and the widest child sets the width. With I, children wrap into columns no taller than
 * k_2 less vertical padding, and D stores each column's height and then its width. Unlike the
 * rows, columns are never scaled.
 */
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.utils.a_2;

public class m extends p implements a {
    /**
     * Receives every public child-list call made on this group.
     */
    public final b y = new b(this);

    @Override
    public void a_(b_2 actor) {
    }

    @Override
    public void a(a_2<b_2> actors) {
    }

    public m(int i) {
        super(i);
    }

    /**
     * These forward to y; the methods from a(b_2) on call the superclass versions directly.
     */
    @Override
    public final void c(b_2 actor) {
        this.y.a(actor);
    }

    @Override
    public final void b(b_2 actor, b_2 other) {
        this.y.a(actor, other);
    }

    @Override
    public final void a(int index, b_2 actor) {
        this.y.a(index, actor);
    }

    @Override
    public final void a(b_2 actor, b_2 other) {
        this.y.b(actor, other);
    }

    @Override
    public final boolean a(b_2 actor, boolean unfocus) {
        return this.y.a(actor, unfocus);
    }

    @Override
    public final void u() {
        this.y.a();
    }

    @Override
    public final void a(b_2 actor) {
        super.c(actor);
    }

    @Override
    public final void c(b_2 actor, b_2 other) {
        super.b(actor, other);
    }

    @Override
    public final void b(int index, b_2 actor) {
        super.a(index, actor);
    }

    @Override
    public final void d(b_2 actor, b_2 other) {
        super.a(actor, other);
    }

    @Override
    public final boolean b(b_2 actor, boolean unfocus) {
        return super.a(actor, unfocus);
    }

    @Override
    public final void a() {
        super.u();
    }

    @Override
    protected final void C() {
        // The forward walk uses index 0 up to end; reverse moves index to end-1 and end to -1.
        int index = 0;
        this.C = false;
        com.badlogic.gdx.utils.ac children = this.t;
        // Starts as the child count, then serves as the loop end.
        int end = children.b;
        this.z = 0.0f;
        if (this.I) {
            this.A = 0.0f;
            if (this.D == null) {
                this.D = new com.badlogic.gdx.utils.g();
            } else {
                this.D.b = 0;
            }
            com.badlogic.gdx.utils.g sizes = this.D;
            float spacing = this.L;
            float columnSpacing = this.M;
            float vPadding = this.O + this.Q;
            // Columns may use the available height k_2 less top and bottom padding.
            float maxColumnHeight = this.k_2 - vPadding;
            float columnHeight;
            float totalWidth;
            int step;
            if (this.G) {
                index = end - 1;
                columnHeight = 0.0f;
                totalWidth = 0.0f;
                end = -1;
                step = -1;
            } else {
                columnHeight = 0.0f;
                totalWidth = 0.0f;
                step = 1;
            }
            float columnWidth = 0.0f;
            for (; index != end; index += step) {
                b_2 child = (b_2) children.a(index);
                // Children for which y.b returns true take no part in the layout.
                if (!this.y.b(child)) {
                    float width;
                    float height;
                    if (child instanceof com.badlogic.gdx.f.a.c.i) {
                        com.badlogic.gdx.f.a.c.i layout = (com.badlogic.gdx.f.a.c.i) child;
                        width = layout.j_();
                        height = layout.k_();
                    } else {
                        width = child.j_2;
                        height = child.k_2;
                    }
                    float cellHeight = height + (columnHeight > 0.0f ? spacing : 0.0f);
                    // Overflow moves the child to a new column only when the current column is
                    // non-empty. Max 100, column 90, spacing 4, child 10: 104 > 100, so the child
                    // starts a new column at height 10 with no spacing.
                    if (columnHeight + cellHeight > maxColumnHeight && columnHeight > 0.0f) {
                        sizes.a(columnHeight);
                        sizes.a(columnWidth);
                        this.A = Math.max(this.A, columnHeight + vPadding);
                        if (totalWidth > 0.0f) {
                            totalWidth += columnSpacing;
                        }
                        totalWidth += columnWidth;
                        columnHeight = 0.0f;
                        columnWidth = 0.0f;
                    } else {
                        // Otherwise the child stays in this column, and the spacing is counted
                        // along with its height.
                        height = cellHeight;
                    }
                    columnHeight += height;
                    columnWidth = Math.max(columnWidth, width);
                }
            }
            // The last column is always stored, even when empty.
            sizes.a(columnHeight);
            sizes.a(columnWidth);
            this.A = Math.max(this.A, columnHeight + vPadding);
            float widthBeforeLastColumn = totalWidth > 0.0f ? totalWidth + columnSpacing : totalWidth;
            this.z = Math.max(this.z, widthBeforeLastColumn + columnWidth);
        } else {
            this.A = this.O + this.Q + this.L * (end - 1);
            int skipped = 0;
            for (; index < end; index++) {
                b_2 child = (b_2) children.a(index);
                if (this.y.b(child)) {
                    skipped++;
                } else if (child instanceof com.badlogic.gdx.f.a.c.i) {
                    com.badlogic.gdx.f.a.c.i layout = (com.badlogic.gdx.f.a.c.i) child;
                    this.z = Math.max(this.z, layout.j_());
                    this.A += layout.k_();
                } else {
                    this.z = Math.max(this.z, child.j_2);
                    this.A += child.k_2;
                }
            }
            this.A -= this.L * skipped;
        }
        // Horizontal padding is added after the content width in both branches.
        this.z += this.P + this.R;
        if (this.H) {
            this.z = Math.round(this.z);
            this.A = Math.round(this.A);
        }
    }

    @Override
    public final void a(float width) {
        super.a(width);
    }

    @Override
    public final void z() {
        // The superclass runs before y.b.
        super.z();
        this.y.b();
    }

    @Override
    public final void D() {
        super.D();
    }

    @Override
    public final void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
        // y.c is called before drawing, as in the horizontal group.
        this.y.c();
        super.a(batch, parentAlpha);
    }
}
