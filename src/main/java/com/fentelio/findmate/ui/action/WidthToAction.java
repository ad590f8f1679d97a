/*
 * Blends b_3.a(align) from its start value toward targetWidth, re-reading b_3.b(align) each step;
 * going from 100 to 200 at percent 0.25 gives 125.
 */
package com.fentelio.findmate.ui.action;

import com.badlogic.gdx.f.a.a.s;

public class WidthToAction extends s {
    public float targetWidth;
    private float startWidth;
    int align = 12;

    @Override
    protected final void d() {
        this.startWidth = this.b_3.a(align);
    }

    @Override
    public void b(float percent) {
        float newWidth = startWidth + (targetWidth - startWidth) * percent;
        b_3.a(newWidth, b_3.b(align), align);
    }

    @Override
    public final void a() {
        super.a();
        align = 12;
    }

}
