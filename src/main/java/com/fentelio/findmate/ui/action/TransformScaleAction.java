/*
 * A timed scale action. When it begins, it records the target's current scale and, for a group
 * target, turns its transform flag on. Each update interpolates linearly towards targetX and
 * targetY. When it ends, it turns the flag off again only if this action was the one that turned
 * it on.
 */
package com.fentelio.findmate.ui.action;

import com.badlogic.gdx.f.a.a.s;

/**
 * Tweens the target's scale from what it is when the action begins to (targetX, targetY), with
 * a group's transform turned on meanwhile.
 */
public class TransformScaleAction extends s {
    /**
     * These are package-private and are set from this package before the action starts. b() reads
     * them on every update, so changing them mid-run redirects the tween.
     */
    float targetX;
    float targetY;
    private float startX;
    private float startY;
    private boolean lockedTarget = false;

    // Sets the target's transform flag while scaling if it was not set yet, and records the start scale.
    @Override
    protected final void d() {
        if (this.b_3 instanceof com.badlogic.gdx.f.a.e) {
            com.badlogic.gdx.f.a.e touchable = (com.badlogic.gdx.f.a.e) this.b_3;
            if (!touchable.u) {
                // Remembered so that e() clears only a flag this action set itself, never one some
                // other code had already set.
                lockedTarget = true;
                touchable.u = true;
            }
        }
        // The start is read at begin time, not at construction, so the tween starts from the
        // target's scale at that moment.
        startX = this.b_3.n_2;
        startY = this.b_3.o_2;
    }

    // Scales the target linearly from the start scale towards the target scale.
    @Override
    protected final void b(float percent) {
        // At percent 0 this gives the start, at 1 the target; halfway from 0 to 100 lands on 50.
        b_3.f(startX + (targetX - startX) * percent, startY + (targetY - startY) * percent);
    }

    @Override
    public final void a() {
        super.a();
        // Reset so that a pooled or reused action does not clear a flag it did not set in its next
        // run.
        lockedTarget = false;
    }

    // Clears the flag again if this action was the one that set it.
    @Override
    protected final void e() {
        if (lockedTarget) {
            ((com.badlogic.gdx.f.a.e) b_3).u = false;
        }
        super.e();
    }

}
