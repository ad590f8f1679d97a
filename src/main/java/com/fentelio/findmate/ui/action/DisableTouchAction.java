/*
 * Blends the value d reads from p toward targetValue through g. changedTouchable records whether d
 * had to set u on an e actor, so e clears only a flag it set itself, and a() forgets that record
 * for reuse.
 */
package com.fentelio.findmate.ui.action;

import com.badlogic.gdx.f.a.a.s;

// switches the group flag u on while running and back off at the end if it was off
public class DisableTouchAction extends s {
    float targetValue;
    private float startValue;
    private boolean changedTouchable = false;

    @Override
    protected final void d() {
        if (this.b_3 instanceof com.badlogic.gdx.f.a.e) {
            com.badlogic.gdx.f.a.e group = (com.badlogic.gdx.f.a.e) this.b_3;
            if (!group.u) {
                changedTouchable = true;
                group.u = true;
            }
        }
        this.startValue = this.b_3.p;
    }

    @Override
    protected final void e() {
        if (this.changedTouchable)
            ((com.badlogic.gdx.f.a.e) this.b_3).u = false;
        super.e();
    }

    @Override
    public final void a() {
        super.a();
        this.changedTouchable = false;
    }

    @Override
    protected final void b(float percent) {
        // Example: start 1, target 0 and percent 0.25 give 0.75.
        this.b_3.g(this.startValue + (this.targetValue - this.startValue) * percent);
    }
}
