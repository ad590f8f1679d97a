/*
 * A container that sends its public add, insert, remove and clear calls through its animator, and
 * supplies the superclass's own methods as the host callbacks that change children immediately.
 * Its preferred-size pass ignores children the animator is removing, either wrapping them into
 * columns or stacking them in one. Layout runs the superclass layout and then starts any queued
 * transition, and each draw first lets the animator attach its actions.
 */
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.utils.a_2;

public final class c extends aa implements a {

    /**
     * Built with this container as host; every animated change runs through it.
     */
    public final b animator = new b(this);

    @Override
    public final void c(b_2 actor) {
        animator.add(actor);
    }

    @Override
    public final void b(b_2 ref, b_2 actor) {
        animator.addAfter(ref, actor);
    }

    @Override
    public final void a(int idx, b_2 actor) {
        animator.insert(idx, actor);
    }

    @Override
    public final void a(b_2 ref, b_2 actor) {
        animator.addBefore(ref, actor);
    }

    @Override
    public final boolean a(b_2 actor, boolean unfocus) {
        return animator.remove(actor, unfocus);
    }

    @Override
    public final void u() {
        animator.clear();
    }

    /**
     * Receives the former children after an off-screen clear; nothing is done with them here.
     */
    @Override
    public final void a(a_2<b_2> existingChildren) {
    }

    /**
     * This and the callbacks below reach the superclass directly, so the animator can change
     * children without recursion.
     */
    @Override
    public final void a(b_2 actor) {
        super.c(actor);
    }

    @Override
    public final void c(b_2 ref, b_2 actor) {
        super.b(ref, actor);
    }

    @Override
    public final void b(int index, b_2 actor) {
        super.a(index, actor);
    }

    @Override
    public final void d(b_2 ref, b_2 actor) {
        super.a(ref, actor);
    }

    @Override
    public final boolean b(b_2 actor, boolean unfocus) {
        return super.a(actor, unfocus);
    }

    @Override
    public final void a() {
        super.u();
    }

    /**
     * Called after a direct removal succeeds; does nothing here.
     */
    @Override
    public final void a_(b_2 actor) {

    }

    @Override
    protected final void y() {
        // y gathers the preferred width and z the preferred height; leaving children add nothing
        // to either.
        super.B = false;
        final com.badlogic.gdx.utils.ac<b_2> children = this.t;
        final int nchildren = children.b;
        y = 0;
        if (super.H) {
            z = 0;

            com.badlogic.gdx.utils.g sizes = super.C;
            if (sizes == null) {
                sizes = super.C = new com.badlogic.gdx.utils.g();
            } else sizes.b = 0;

            // J spaces children in a column, K separates columns, M + O pad vertically and N + P
            // horizontally.
            final float space = super.J, wrapSpace = super.K;
            final float padding = this.M + this.O;
            final float maxHeight = k_2 - padding;

            int i, n, dir;
            float lineHeight, offsetX, sizeX, sizeY, lineError;
            // F walks the children from last to first.
            if (super.F) {
                i = nchildren - 1;
                n = dir = -1;
                lineHeight = 0;
                offsetX = 0;
            } else {
                i = 0;
                n = nchildren;
                dir = 1;
                lineHeight = 0;
                offsetX = 0;
            }
            float lastSize = 0;
            while (i != n) {
                final b_2 child = children.a(i);
                i += dir;
                if (animator.isRemoving(child)) continue;
                if (child instanceof com.badlogic.gdx.f.a.c.i) {
                    final com.badlogic.gdx.f.a.c.i layout = (com.badlogic.gdx.f.a.c.i) child;
                    sizeX = layout.j_();
                    sizeY = layout.k_();
                } else {
                    sizeX = child.j_2;
                    sizeY = child.k_2;
                }
                // Example: maxHeight 100, J 10 and heights 40, 40, 40 give a column of 40, then
                // 90; the third would need 50 more, so a new column starts at 40.
                lineError = sizeY + (lineHeight > 0 ? space : 0);
                if (lineHeight + lineError > maxHeight && lineHeight > 0) {
                    // start a new column
                    sizes.a(lineHeight);
                    // sizes stores each column's height then width, in pairs.
                    sizes.a(lastSize);
                    z = Math.max(z, lineHeight + padding);
                    if (offsetX > 0) offsetX += wrapSpace;
                    offsetX += lastSize;
                    lineHeight = 0;
                    lastSize = 0;
                } else {
                    sizeY = lineError;
                }
                lineHeight += sizeY;
                lastSize = Math.max(lastSize, sizeX);
            }
            sizes.a(lineHeight);
            sizes.a(lastSize);
            z = Math.max(z, lineHeight + padding);

            if (offsetX > 0) offsetX += wrapSpace;
            offsetX += lastSize;
            y = Math.max(y, offsetX);
        } else {
            // Starts with one J gap between each pair of children, and the gaps of leaving
            // children are taken back below. Example: 3 children, one leaving, J 5: 10 minus 5
            // leaves one gap.
            float prefHeight = this.M + this.O + J * (nchildren - 1);
            int removedCount = 0;
            for (int i = 0; i < nchildren; ++i) {
                b_2 child = children.a(i);
                if (animator.isRemoving(child)) {
                    removedCount++;
                    continue;
                }
                if (child instanceof com.badlogic.gdx.f.a.c.i) {
                    com.badlogic.gdx.f.a.c.i layout = (com.badlogic.gdx.f.a.c.i) child;
                    y = Math.max(y, layout.j_());
                    prefHeight += layout.k_();
                } else {
                    y = Math.max(y, child.j_2);
                    prefHeight += child.k_2;
                }
            }
            z = prefHeight;
            z -= J * removedCount;
        }
        y += N + P;
        // G rounds both sizes to whole units.
        if (G) {
            y = Math.round(y);
            z = Math.round(z);
        }
    }

    @Override
    public final void z() {
        super.z();
        // The transition starts after the superclass has laid out the children, and then requests
        // another layout.
        animator.startTransitions();
    }

    @Override
    public final void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
        // Actions are attached before drawing, so the first frame after a transition already shows
        // children at their animated start.
        animator.animate();
        super.a(batch, parentAlpha);
    }


}
