/*
 * Draws text with a two-pass Gaussian blur. When the label is dirty, the text is rendered into
 * sourceBuffer with a private batch and then blurred vertically into blurBuffer. Both passes are
 * skipped on later frames until invalidate, a size change or setBlurred marks the label dirty
 * again. Every frame, the cached blurBuffer texture is drawn to the screen through the same
 * shader, set to the horizontal direction. The buffers are sized from the label and released when
 * it leaves the stage.
 */
package com.fentelio.findmate.ui.text;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.i;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.fentelio.findmate.ui2.CircleMaterials;

import java.nio.IntBuffer;

/** Can draw a TextLabel with blurred text */
public final class BlurLabel extends TextLabel {
    /**
     * Off by default; while it is false the label draws as plain text and creates no buffers.
     */
    private boolean blurEnabled;

    private OffscreenBuffer sourceBuffer;
    private OffscreenBuffer blurBuffer;
    private i batch;
    private Matrix4 projectionMatrix;
    private IntBuffer scissorBox;

    private float lastWidth, lastHeight;
    /**
     * When true, the next blurred draw repeats both offscreen passes; otherwise the existing
     * content of blurBuffer is reused.
     */
    private boolean dirty;

    @Override
    public final void invalidate() {
        super.invalidate();
        // Only marks dirty while blurring, because setBlurred(true) sets dirty itself when
        // blurring is turned back on.
        if (blurEnabled)
            dirty = true;
    }

    @Override
    public final void draw(Batch _batch, float parentAlpha) {
        //Three possible paths: draw (to be capture by FBO), apply blur, or just skip rendering
        if (!blurEnabled || sourceBuffer == null)
            super.draw(_batch, parentAlpha);

        //Nothing left
        if (!blurEnabled)
            return;

        float w = j_2;
        float h = k_2;

        // A zero or negative size draws nothing blurred and creates no buffers.
        if (w <= 0 || h <= 0)
            return;

        //Resize buffers if needed
        if (w != lastWidth || h != lastHeight) {
            // Both buffers are created and released together, so checking sourceBuffer also covers
            // blurBuffer.
            if (sourceBuffer != null) {
                sourceBuffer.dispose();
                blurBuffer.dispose();
            }

            final int bufferWidth = MathUtils.f(w);
            final int bufferHeight = MathUtils.f(h);
            sourceBuffer = new OffscreenBuffer(Pixmap.Format.RGBA8888, bufferWidth, bufferHeight);
            blurBuffer = new OffscreenBuffer(Pixmap.Format.RGBA8888, bufferWidth, bufferHeight);

            lastWidth = w;
            lastHeight = h;

            // The new buffers hold nothing yet, so the text must be rendered and blurred again.
            dirty = true;
        }

        if (dirty) {
            _batch.c();
            // 3089: GL_SCISSOR_TEST, 3088: GL_SCISSOR_BOX
            final boolean ScissorEnabled = Gdx.h.glIsEnabled(3089);
            // The scissor test is saved and switched off so that the offscreen passes are not
            // clipped by a rectangle set for the screen; the saved box is put back afterwards.
            if (ScissorEnabled) {
                Gdx.h.glGetIntegerv(3088, scissorBox);
                Gdx.h.glDisable(3089);
            }

            final float x = MathUtils.e(h_3);
            final float y = MathUtils.e(i_3);

            projectionMatrix.a(x, y + k_2, j_2, -k_2);
            batch.a(projectionMatrix);
            sourceBuffer.bind();

            {
                batch.a();
                // Clearing to transparent black keeps earlier contents of the buffer from showing
                // through.
                Gdx.g.glClearColor(0, 0, 0, 0);
                // 16384: GL_COLOR_BUFFER_BIT
                Gdx.g.glClear(16384);

                //Render the text itself without alpha
                // 1: GL_ONE, 771: GL_ONE_MINUS_SRC_ALPHA
                batch.a(1, 771);
                // Drawn at full alpha; parentAlpha is applied only when the blurred result reaches
                // the screen.
                super.draw(batch, 1.0f);
                batch.c();
            }
            OffscreenBuffer.unbind();
            blurBuffer.bind();

            //Apply vertical blur
            {
                batch.a();
                final int oldFuncMin = batch.h_3, oldFuncMax = batch.i;
                batch.a(1, 771);

                ShaderProgram s = batch.a(CircleMaterials.ShaderStyle.BLUR_LABEL);

                // The taps are u_rad texels apart. With a height of 50, one step is 4/50 = 0.08 in
                // texture coordinates, and the nine taps reach 16 texels on either side.
                s.setUniformf("u_rad", 4f);
                s.setUniformf("u_width", j_2);
                s.setUniformf("u_height", k_2);
                // A direction of (0,1) zeroes the horizontal offsets, so this pass blurs along y
                // only.
                s.setUniformf("u_dir", 0f, 1f);

                batch.a(sourceBuffer.getColorBufferTexture(), x, y);

                batch.m();
                // Puts back the blend values that were read before this pass.
                batch.a(oldFuncMin, oldFuncMax);

                batch.c();
            }
            OffscreenBuffer.unbind();

            _batch.a();

            // Restore the scissors after finishing drawing
            if (ScissorEnabled) {
                Gdx.h.glScissor(scissorBox.get(0), scissorBox.get(1), scissorBox.get(2), scissorBox.get(3));
                Gdx.h.glEnable(3089);
            }
            dirty = false;
        }

        //Apply horizontal blur, to Screen directly
        _batch.setColor(parentAlpha, parentAlpha, parentAlpha, parentAlpha);
        final int oldFuncMin = _batch.g(), oldFuncMax = _batch.h();
        _batch.setBlendFunction(1, 771);

        // Requires the screen batch to be of type i; any other Batch fails this cast with
        // ClassCastException.
        final i spriteBatch = (i) _batch;

        final ShaderProgram s = spriteBatch.a(CircleMaterials.ShaderStyle.BLUR_LABEL);

        s.setUniformf("u_rad", 4f);
        s.setUniformf("u_width", j_2);
        s.setUniformf("u_height", k_2);
        // A direction of (1,0) selects the horizontal pass, which completes the separable blur
        // started in blurBuffer.
        s.setUniformf("u_dir", 1f, 0f);

        _batch.draw(blurBuffer.getColorBufferTexture(), h_3, i_3);
        spriteBatch.m();
        // Restores the blend function read above, so later actors draw with the batch's earlier
        // blending.
        _batch.setBlendFunction(oldFuncMin, oldFuncMax);
    }

    //region Blur shaders

    private static final String VS = "attribute vec4 a_position;\n"
            + "attribute vec4 a_color;\n"
            + "attribute vec2 a_texCoord0;\n"
            + "uniform mat4 u_projTrans;\n"
            + "varying vec4 v_color;\n"
            + "varying vec2 v_texCoords;\n"
            + "\n"
            + "void main()\n"
            + "{\n"
            + "   v_color = a_color;\n"
            + "   v_color.a = v_color.a * (255.0/254.0);\n"
            + "   v_texCoords = a_texCoord0;\n"
            + "   gl_Position =  u_projTrans * a_position;\n"
            + "}\n";

    public static String getVertexShader() {
        return VS;
    }

    /**
     * Nine taps with symmetric weights that sum to 1 (0.2270270270 + 2 × 0.3864864865), so the
     * blur keeps overall brightness. Tap k samples k × u_rad texels along u_dir, converted to
     * texture coordinates by dividing by u_width or u_height.
     */
    private static final String FS = "#ifdef GL_ES\n"
            + "#define LOWP lowp\n"
            + "#define MEDIUMP mediump\n"
            + "#define HIGHP highp\n"
            + "precision mediump float;\n"
            + "#else\n"
            + "#define LOWP \n"
            + "#define HIGHP \n"
            + "#define MEDIUMP \n"
            + "#endif\n"
            + "varying vec4 v_color;\n"
            + "varying vec2 v_texCoords;\n"
            + "uniform sampler2D u_texture;\n"
            + "uniform float u_width;"
            + "uniform float u_height;"
            + "uniform float u_rad;"
            + "uniform vec2 u_dir;"
            + "void main()\n"
            + "{\n"
            + "  vec4 sum = vec4(0.0);"
            + "  vec2 tc = v_texCoords;"
            + "  float v_coordsX = v_texCoords.x*u_width;"
            + "  float v_coordsY = v_texCoords.y*u_height;"
            + "  float blur_x = u_rad/u_width;"
            + "  float blur_y = u_rad/u_height;"
            + "  float step_x = u_dir.x;"
            + "  float step_y = u_dir.y;"

            + "  sum += texture2D(u_texture, vec2(tc.x - 4.0*blur_x*step_x, tc.y - 4.0*blur_y*step_y)) * 0.0162162162;"
            + "  sum += texture2D(u_texture, vec2(tc.x - 3.0*blur_x*step_x, tc.y - 3.0*blur_y*step_y)) * 0.0540540541;"
            + "  sum += texture2D(u_texture, vec2(tc.x - 2.0*blur_x*step_x, tc.y - 2.0*blur_y*step_y)) * 0.1216216216;"
            + "  sum += texture2D(u_texture, vec2(tc.x - 1.0*blur_x*step_x, tc.y - 1.0*blur_y*step_y)) * 0.1945945946;"
            + "  sum += texture2D(u_texture, vec2(tc.x, tc.y)) * 0.2270270270;"
            + "  sum += texture2D(u_texture, vec2(tc.x + 1.0*blur_x*step_x, tc.y + 1.0*blur_y*step_y)) * 0.1945945946;"
            + "  sum += texture2D(u_texture, vec2(tc.x + 2.0*blur_x*step_x, tc.y + 2.0*blur_y*step_y)) * 0.1216216216;"
            + "  sum += texture2D(u_texture, vec2(tc.x + 3.0*blur_x*step_x, tc.y + 3.0*blur_y*step_y)) * 0.0540540541;"
            + "  sum += texture2D(u_texture, vec2(tc.x + 4.0*blur_x*step_x, tc.y + 4.0*blur_y*step_y)) * 0.0162162162;"
            + "  gl_FragColor = v_color * sum;\n"
            + "}";

    public static String getFragmentShader() {
        return FS;
    }

    //endregion

    protected BlurLabel() {
        // Leaves batch, projectionMatrix and scissorBox unallocated; only the public constructor
        // creates them.
        super(null);
    }

    public BlurLabel(com.badlogic.gdx.f.a.b.j.a style) {
        super(style);
        // The offscreen passes' own batch and projection, and room for GL_SCISSOR_BOX's four ints
        batch = new i();
        projectionMatrix = new Matrix4();
        scissorBox = com.badlogic.gdx.utils.BufferUtils.a(16).asIntBuffer();
    }

    /** Off the stage the offscreen buffers are released; the next blurred draw makes them again. */
    @Override
    protected final void a(com.badlogic.gdx.f.a.k stage) {
        super.a(stage);
        if (stage == null && sourceBuffer != null) {
            sourceBuffer.dispose();
            blurBuffer.dispose();
            sourceBuffer = blurBuffer = null;
            // Zeroing the recorded size forces the resize branch on the next blurred draw, because
            // draw only gets that far with a positive size.
            lastWidth = lastHeight = 0;
        }
    }

    /** Draws the text blurred, or plain again. */
    public final void setBlurred(boolean blurred) {
        if (blurEnabled != blurred) {
            blurEnabled = blurred;
            // Marking dirty makes the next blurred draw repeat both offscreen passes even when the
            // size has not changed.
            dirty = true;
        }
    }
}
