/*
 * Blends the value b_3.b(align) gives at start toward targetHeight and writes it as the middle
 * argument of b_3.a(..., align), re-reading b_3.a(align) each step for the first argument.
 */
package com.fentelio.findmate.ui.action;

import com.badlogic.gdx.f.a.a.s;

public class HeightToAction extends s {
    float targetHeight;
    private float startHeight;
    int align = 12;

    @Override
    protected final void d() {
        this.startHeight = this.b_3.b(this.align);
    }

    @Override
    protected final void b(float percent) {
        float newHeight = startHeight + (targetHeight - startHeight) * percent;
        this.b_3.a(this.b_3.a(this.align), newHeight, this.align);
    }

    @Override
    public final void a() {
        super.a();
        align = 12;
    }
}
