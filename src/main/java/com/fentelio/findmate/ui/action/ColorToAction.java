/*
 * Fades a colour toward endColor. d uses the actor's q unless actorColor was set beforehand, and
 * records its four components; b writes the same blend into both actorColor and mirrorColor.
 */
package com.fentelio.findmate.ui.action;

import com.badlogic.gdx.f.a.a.s;
import com.badlogic.gdx.graphics.b;

public class ColorToAction extends s {
    public final b endColor = new b();
    public b actorColor;
    public b mirrorColor;
    private float startRed;
    private float startGreen;
    private float startBlue;
    private float startAlpha;

    @Override
    protected final void d() {
        if (this.actorColor == null) {
            this.actorColor = this.b_3.q;
        }
        this.startRed = this.actorColor.I;
        this.startGreen = this.actorColor.J;
        this.startBlue = this.actorColor.K;
        this.startAlpha = this.actorColor.L;
    }

    @Override
    protected final void b(float percent) {
        // Example: startRed 0.2, endColor.I 1.0 and percent 0.5 give 0.6.
        float red = startRed + (endColor.I - startRed) * percent;
        float green = startGreen + (endColor.J - startGreen) * percent;
        float blue = startBlue + (endColor.K - startBlue) * percent;
        float alpha = startAlpha + (endColor.L - startAlpha) * percent;


        this.actorColor.a(red, green, blue, alpha);
        // mirrorColor has no default and a() clears it, so it must be set before every run.
        this.mirrorColor.a(red, green, blue, alpha);
    }

    @Override
    public final void a() {
        super.a();
        actorColor = null;
        mirrorColor = null;
    }
}
