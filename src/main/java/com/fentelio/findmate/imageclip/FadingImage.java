/*
 * Draws another actor in its own place. Each draw moves the wrapped actor into this actor's
 * bounds, origin and scale; when the actor is a CircledImage with clipping on, it also shrinks the
 * corner radii and border width by fadeAmount. The actor is then drawn and its saved properties
 * are put back. The constructor binds to the wrapped actor's load task when it is a
 * StatefulCardActor, so this image follows that task's texture; otherwise it passes the actor's
 * t() result to a.
 */
package com.fentelio.findmate.imageclip;

import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.utils.z;
import com.fentelio.findmate.screen.GameScreen;

public class FadingImage extends SourceBoundImage {
    /**
     * At 0 the radii stay unchanged; from about 0.83 upward, the radii and border drop to zero.
     */
    public float fadeAmount;
    /**
     * Scratch copies of the wrapped CircledImage's values, valid only during a single draw.
     */
    private float savedBorderWidth;
    private float savedRadiusBottomLeft;
    private float savedRadiusBottomRight;
    private float savedRadiusTopLeft;
    private float savedRadiusTopRight;
    private h wrappedActor;

    public FadingImage(GameScreen assets, h actor) {
        super(assets);
        this.fadeAmount = 0.0F;
        this.wrappedActor = null;
        this.wrappedActor = actor;
        this.fadeAmount = 0.0F;
        if(actor instanceof StatefulCardActor) {
            this.bind(((StatefulCardActor)actor).getLoadTask());
        } else {
            this.a(actor.t());
        }
    }

    // Draws the wrapped actor in this actor's bounds with corner radii shrunk by the fade, then restores its state.
    @Override
    public final void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
        super.z();
        if (this.wrappedActor != null) {
            boolean circled = this.wrappedActor instanceof CircledImage && ((CircledImage) this.wrappedActor).clipEnabled;
            // Each property overwritten below is saved first so it can be put back after the draw.
            float savedX = this.wrappedActor.h_3;
            float savedY = this.wrappedActor.i_3;
            float savedWidth = this.wrappedActor.j_2;
            float savedHeight = this.wrappedActor.k_2;
            float savedScaleX = this.wrappedActor.n_2;
            float savedScaleY = this.wrappedActor.o_2;
            float savedOriginX = this.wrappedActor.l_2;
            float savedOriginY = this.wrappedActor.m_2;
            z savedScaling = this.wrappedActor.t;
            int savedAlign = this.wrappedActor.u;
            this.wrappedActor.a(z.fit);
            this.wrappedActor.e(1);
            this.wrappedActor.c(this.j_2, this.k_2);
            this.wrappedActor.e(this.l_2, this.m_2);
            this.wrappedActor.f(this.n_2, this.o_2);
            this.wrappedActor.a(this.a(1), this.b(1), 1);
            // Example: fadeAmount 0.5 gives 1 − 0.6 = 0.4, while 0.9 would give −0.08 and is
            // clamped to 0. At 0, all radii and the border become 0, so CircledImage draws without
            // a clip shader.
            float fade = Math.max(1.0F - this.fadeAmount * 1.2F, 0.0F);
            if (circled) {
                this.savedRadiusBottomLeft = ((CircledImage) this.wrappedActor).radiusBottomLeft;
                this.savedRadiusTopLeft = ((CircledImage) this.wrappedActor).radiusTopLeft;
                this.savedRadiusBottomRight = ((CircledImage) this.wrappedActor).radiusBottomRight;
                this.savedRadiusTopRight = ((CircledImage) this.wrappedActor).radiusTopRight;
                this.savedBorderWidth = ((CircledImage) this.wrappedActor).borderWidth;
                ((CircledImage) this.wrappedActor).c(this.savedRadiusBottomLeft * fade, this.savedRadiusBottomRight * fade, this.savedRadiusTopLeft * fade, this.savedRadiusTopRight * fade);
                ((CircledImage) this.wrappedActor).j(this.savedBorderWidth * fade);
            }

            this.wrappedActor.a(batch, parentAlpha);
            this.wrappedActor.x = false;
            if (circled) {
                ((CircledImage) this.wrappedActor).c(this.savedRadiusBottomLeft, this.savedRadiusBottomRight, this.savedRadiusTopLeft, this.savedRadiusTopRight);
                ((CircledImage) this.wrappedActor).j(this.savedBorderWidth);
            }

            this.wrappedActor.e(savedAlign);
            this.wrappedActor.a(savedX, savedY, savedWidth, savedHeight);
            this.wrappedActor.e(savedOriginX, savedOriginY);
            this.wrappedActor.f(savedScaleX, savedScaleY);
            this.wrappedActor.a(savedScaling);
            this.wrappedActor.s();
        }
    }

    @Override
    public final float u() {
        return j_2;
    }

    @Override
    public final float v() {
        return k_2;
    }
}
