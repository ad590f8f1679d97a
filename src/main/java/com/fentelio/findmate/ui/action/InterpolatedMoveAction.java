/*
 * Moves the actor from its b_3.a(align) and b_3.b(align) values at start toward targetX and
 * targetY, with one curve per axis. d sets k to null after super.d(), and interpX and interpY must
 * both be set before b runs because a() nulls them.
 */
package com.fentelio.findmate.ui.action;

import com.badlogic.gdx.f.a.a.s;

public class InterpolatedMoveAction extends s {
    public float targetX;
    public float targetY;
    public com.badlogic.gdx.math.e interpX = null;
    public com.badlogic.gdx.math.e interpY = null;
    public int align = 12;
    private float startX;
    private float startY;

    @Override
    protected final void d() {
        super.d();
        this.k = null;
        this.startX = this.b_3.a(align);
        this.startY = this.b_3.b(align);
    }

    @Override
    protected final void b(float percent) {
        // Example: start 0, target 100 and interpX.a(0.5) returning 0.8 place x at 80.
        float interpolationCoefficientX = interpX.a(percent);
        float interpolationCoefficientY = interpY.a(percent);


        this.b_3.a(
                startX + (targetX - startX) * interpolationCoefficientX,
                startY + (targetY - startY) * interpolationCoefficientY,
                align
        );
    }

    @Override
    public final void a() {
        super.a();
        align = 12;
        interpX = null;
        interpY = null;
    }
}
