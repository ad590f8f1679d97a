/*
 * Draws an image clipped to rounded corners, with an optional border line, by switching the batch
 * to one of several GLSL shaders around the normal draw. Radii exist in two forms: public
 * per-corner values, which p fills from half the smaller of j_2 and k_2 while autoRadius is on,
 * and scaled copies that updateRadii derives by dividing by n_2 and that a(batch) sends as
 * uniforms. Setters only mark layoutDirty, and the next draw recomputes the scaled values before
 * it picks a shader. When inFrameBuffer is set, a preset style chosen by f(int) replaces the
 * measured uniforms.
 */
package com.fentelio.findmate.imageclip;

import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.g_2;
import com.badlogic.gdx.graphics.glutils.q;
import com.badlogic.gdx.utils.w;
import com.badlogic.gdx.utils.z;
import com.fentelio.findmate.ui2.CircleMaterials;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.core.ui.ShaderBatch;

public class CircledImage extends h implements w.a, CircleMaterials.ShaderListener {
    /**
     * Int constants accepted by f(int), each naming one of the three preset styles used while
     * inFrameBuffer is set.
     */
    public static final class ShapeMode {
        public static final int DARK_OUTLINE = 1;
        public static final int NO_OUTLINE = 2;
        public static final int FADED_OUT = 3;
        private static final int[] VALUES = new int[]{DARK_OUTLINE, NO_OUTLINE, FADED_OUT};

        public static int[] values() {
            // Returns a copy, so callers cannot alter the shared array.
            return (int[]) VALUES.clone();
        }

        protected ShapeMode() {
        }
    }

    /**
     * Shader-unit copies of the border width and radii, written only by updateRadii and read when
     * the uniforms are set.
     */
    private float scaledBorderWidth;
    private float scaledRadiusBottomLeft;
    private float scaledRadiusBottomRight;
    private float scaledRadiusTopLeft;
    private float scaledRadiusTopRight;
    /**
     * Gates d(boolean): the clip setting can only change while this is true.
     */
    private boolean allowClipToggle;
    /**
     * While true, p overwrites all four radii, which discards values set through c or i.
     */
    private boolean autoRadius = true;
    public com.badlogic.gdx.graphics.b borderColor;
    /**
     * Border width before scaling; zero selects the border-free shaders.
     */
    float borderWidth;
    boolean clipEnabled;
    /**
     * When true, updateRadii is skipped and the draw uses the preset outlineMode style instead of
     * the measured uniforms.
     */
    public boolean inFrameBuffer;
    /**
     * Set by the setters so that the next draw recomputes the scaled values; cleared there.
     */
    public boolean layoutDirty;
    /**
     * When true, the draw passes alpha 1 instead of the parent alpha.
     */
    private boolean opaque;
    private CircleMaterials.ShaderStyle outlineMode;
    public float radiusBottomLeft;
    public float radiusBottomRight;
    public float radiusTopLeft;
    public float radiusTopRight;
    /**
     * Records whether a(batch) switched the shader, so that b(batch) resets it only in that case.
     */
    private boolean shaderApplied;

    public CircledImage() {
        this.allowClipToggle = true;
        this.borderWidth = 0.0F;
        this.borderColor = Theme.mutedGray;
        this.layoutDirty = false;
        this.inFrameBuffer = false;
        this.outlineMode = CircleMaterials.ShaderStyle.CIRCLED_IMAGE_UNIFORM_DARK_OUTLINE;
        this.shaderApplied = false;
        this.opaque = false;
        // Clipping starts enabled because allowClipToggle is true at this point.
        this.clipEnabled = this.allowClipToggle;
    }

    @Override
    protected final void p() {
        super.p();
        if (this.autoRadius) {
            // Example: with j_2 at 120 and k_2 at 80, every radius becomes 40, so the shorter
            // sides become full semicircles.
            float radius = Math.min(this.j_2, this.k_2) / 2.0F;
            this.radiusBottomLeft = radius;
            this.radiusBottomRight = radius;
            this.radiusTopLeft = radius;
            this.radiusTopRight = radius;
        }

        // The frame-buffer path uses preset styles without radius uniforms, so it needs no scaled
        // values.
        if (this.inFrameBuffer == false) {
            this.updateRadii();
        }

    }

    // Converts radii and border width into shader units, compensating for the current scale.
    private void updateRadii() {
        if (this.inFrameBuffer == false) {
            // Each radius is divided by n_2 and raised to at least 2. Example: with n_2 at 2, a
            // radius of 40 gives 20, and a radius of 3 gives 1.5, which is raised to 2.
            this.scaledRadiusBottomLeft = Math.max(this.radiusBottomLeft / this.n_2, 2.0F);
            this.scaledRadiusBottomRight = Math.max(this.radiusBottomRight / this.n_2, 2.0F);
            this.scaledRadiusTopLeft = Math.max(this.radiusTopLeft / this.n_2, 2.0F);
            this.scaledRadiusTopRight = Math.max(this.radiusTopRight / this.n_2, 2.0F);
            // The border width is multiplied by ScreenScale.unitScale before the same division: 2
            // × 1.5 / 2 gives 1.5.
            float borderScale = ScreenScale.unitScale;
            this.scaledBorderWidth = this.borderWidth * borderScale / this.n_2;
        }
    }

    // Selects and configures the clipping shader on the batch before drawing.
    protected final void a(com.badlogic.gdx.graphics.g2d.a batch) {
        // With clipping off, nothing changes and the image draws with whatever shader the batch
        // already has.
        if (this.clipEnabled) {
            boolean sameRadius;
            // If the batch already uses the preset style, the switch is skipped and shaderApplied
            // stays false, so b leaves the batch's shader alone.
            if (this.inFrameBuffer && ((ShaderBatch) batch).getShaderStyle() == this.outlineMode) {
                this.shaderApplied = false;
            } else {
                // Only the bottom-left radius is tested for zero, which covers all four because
                // sameRadius is required too; a plain rectangle without a border skips the shader
                // entirely.
                sameRadius = this.radiusBottomLeft == this.radiusTopLeft && this.radiusBottomLeft == this.radiusBottomRight && this.radiusBottomLeft == this.radiusTopRight;
                if (sameRadius && this.borderWidth == 0.0F && this.radiusBottomLeft == 0.0F) {
                    this.shaderApplied = false;
                } else {
                    this.shaderApplied = true;
                    if (this.inFrameBuffer) {
                        ((ShaderBatch) batch).useShader(this.outlineMode);
                    } else {
                        // Setters only flag changes, so the scaled radii are brought up to date
                        // here, right before they are sent as uniforms.
                        if (this.layoutDirty) {
                            this.layoutDirty = false;
                            this.updateRadii();
                        }

                        float r;
                        // Three cases follow. No border with equal radii uses the single-radius
                        // shader, and no border with mixed radii uses per-corner radii. Any border
                        // uses the per-corner shader with a line width and colour.
                        if (this.borderWidth == 0.0F) {
                            if (this.radiusBottomLeft == this.radiusTopLeft && this.radiusBottomLeft == this.radiusBottomRight && this.radiusBottomLeft == this.radiusTopRight) {
                                q shader = ((ShaderBatch) batch).useShader(CircleMaterials.ShaderStyle.CIRCLED_IMAGE_COMPLEX_UNIFORM_RADII_NO_BORDER);
                                r = this.scaledRadiusBottomLeft;
                                // Each uniform is set by name; j_2 and k_2 go out as u_width and
                                // u_height, which the shader multiplies with the texture
                                // coordinates to place each fragment.
                                shader.a("u_rad", r);
                                r = this.j_2;
                                shader.a("u_width", r);
                                r = this.k_2;
                                shader.a("u_height", r);
                            } else {
                                q shader = ((ShaderBatch) batch).useShader(CircleMaterials.ShaderStyle.CIRCLED_IMAGE_COMPLEX_RADII_NO_BORDER);
                                r = this.scaledRadiusBottomLeft;
                                shader.a("u_blRad", r);
                                r = this.scaledRadiusTopLeft;
                                shader.a("u_tlRad", r);
                                r = this.scaledRadiusBottomRight;
                                shader.a("u_brRad", r);
                                r = this.scaledRadiusTopRight;
                                shader.a("u_trRad", r);
                                r = this.j_2;
                                shader.a("u_width", r);
                                r = this.k_2;
                                shader.a("u_height", r);
                            }
                        } else {
                            q shader = ((ShaderBatch) batch).useShader(CircleMaterials.ShaderStyle.CIRCLED_IMAGE_COMPLEX_RADII_WITH_BORDER);
                            r = this.scaledBorderWidth;
                            shader.a("u_lineWidth", r);
                            // The colour's four channel fields are read in order and sent as one
                            // vec4.
                            com.badlogic.gdx.graphics.b borderC = this.borderColor;
                            r = borderC.I;
                            float g = borderC.J;
                            float b = borderC.K;
                            float a = borderC.L;
                            com.badlogic.gdx.graphics.e gl = g_2.h;
                            shader.d();
                            // glUniform4f is the plain GL call that writes to the program
                            // currently in use, at the location found for the name u_line_c.
                            gl.glUniform4f(shader.a("u_line_c"), r, g, b, a);
                            r = this.scaledRadiusBottomLeft;
                            shader.a("u_blRad", r);
                            r = this.scaledRadiusTopLeft;
                            shader.a("u_tlRad", r);
                            r = this.scaledRadiusBottomRight;
                            shader.a("u_brRad", r);
                            r = this.scaledRadiusTopRight;
                            shader.a("u_trRad", r);
                            r = this.j_2;
                            shader.a("u_width", r);
                            r = this.k_2;
                            shader.a("u_height", r);
                        }
                    }
                }
            }
        }
    }

    // Restores the batch's shader if a clipping shader was applied.
    protected final void b(com.badlogic.gdx.graphics.g2d.a batch) {
        // Undoes only what a(batch) set, then clears the flag so that a second call does nothing.
        if (this.shaderApplied) {
            this.shaderApplied = false;
            ((ShaderBatch) batch).resetShader();
        }
    }

    @Override
    public void a(com.badlogic.gdx.graphics.g2d.a batch, float parentAlpha) {
        // The shader is chosen before the superclass draw and reset after it, so only this actor's
        // image is clipped.
        this.a(batch);
        super.a(batch, this.opaque ? 1.0F : parentAlpha);
        this.b(batch);
    }

    public final void d(boolean enabled) {
        // Ignored while allowClipToggle is false.
        if(allowClipToggle) {
            clipEnabled = enabled;
        }
    }

    public final void i(float radius) {
        // Gives all four corners the same radius through c.
        this.c(radius, radius, radius, radius);
    }

    /**
     * Parameter order is bottom-left, bottom-right, top-left, top-right. While autoRadius is true,
     * the next p overwrites these values.
     */
    public final void c(float blRadius, float brRadius, float tlRadius, float trRadius) {
        this.radiusBottomLeft = blRadius;
        this.radiusBottomRight = brRadius;
        this.radiusTopLeft = tlRadius;
        this.radiusTopRight = trRadius;
        this.layoutDirty = true;
    }

    /**
     * Picks the preset style used while inFrameBuffer is set; any other value keeps the current
     * style.
     */
    public final void f(int mode) {
        switch (mode) {
            case ShapeMode.DARK_OUTLINE:
                this.outlineMode = CircleMaterials.ShaderStyle.CIRCLED_IMAGE_UNIFORM_DARK_OUTLINE;
                break;
            case ShapeMode.NO_OUTLINE:
                this.outlineMode = CircleMaterials.ShaderStyle.CIRCLED_IMAGE_UNIFORM_NO_OUTLINE;
                break;
            case ShapeMode.FADED_OUT:
                this.outlineMode = CircleMaterials.ShaderStyle.CIRCLED_IMAGE_UNIFORM_FADED_OUT;
            default:
        }
    }

    public final void j(float width) {
        // Marks the layout dirty so that the next draw rescales the new width.
        this.borderWidth = width;
        this.layoutDirty = true;
    }

    public final void e(boolean autoRadius) {
        // Turning this on does not change the radii by itself; p applies it.
        this.autoRadius = autoRadius;
        this.layoutDirty = true;
    }

    @Override
    public final void f(float width, float height) {
        super.f(width, height);
        // Recomputes the scaled radii and border at once instead of waiting for the next draw's
        // layoutDirty check.
        this.updateRadii();
    }

    @Override
    public final void f(float value) {
        super.f(value);
        // Same immediate recomputation as in the two-argument overload.
        this.updateRadii();
    }

    @Override
    public void a() {
        // In SourceBoundImage, this drawable call also detaches any bound load task.
        this.a((com.badlogic.gdx.f.a.c.g)null);
        this.a(z.stretch);
        this.e(1);
    }

    // Fragment shader clipping each corner with its own radius.
    public static String D() {
        // A corner's distance terms are zero except within its radius plus 2 of its sides, and
        // smoothstep fades alpha over 2 units past the radius. Example: at the left edge, midway
        // down, with u_blRad 10 and x 1, blDistX is 11 and blOut is 1. smoothstep gives 0.5, so
        // alpha is halved; at x 2 the fragment is fully opaque.
        return "#ifdef GL_ES\n#define LOWP lowp\n#define MEDIUMP mediump\n#define HIGHP highp\nprecision mediump float;\n#else\n#define LOWP \n#define HIGHP \n#define MEDIUMP \n#endif\nvarying LOWP vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nuniform LOWP float u_width;uniform LOWP float u_height;uniform LOWP float u_blRad;uniform LOWP float u_tlRad;uniform LOWP float u_trRad;uniform LOWP float u_brRad;void main()\n{\n  LOWP float v_coordsX = v_texCoords.x*u_width;  LOWP float v_coordsY = v_texCoords.y*u_height;  LOWP float blDistX = -min(0.0, v_coordsX - u_blRad - 2.0);  LOWP float blDistY = max(0.0, v_coordsY - u_height + u_blRad + 2.0);  LOWP float tlDistX = -min(0.0, v_coordsX - u_tlRad - 2.0);  LOWP float tlDistY = -min(0.0, v_coordsY - u_tlRad - 2.0);  LOWP float trDistX = max(0.0, v_coordsX - u_width + u_trRad + 2.0);  LOWP float trDistY = -min(0.0, v_coordsY - u_trRad - 2.0);  LOWP float brDistX = max(0.0, v_coordsX - u_width + u_brRad + 2.0);  LOWP float brDistY = max(0.0, v_coordsY - u_height + u_brRad + 2.0);  LOWP float blOut = length(vec2(blDistX, blDistY)) - u_blRad;  LOWP float brOut = length(vec2(brDistX, brDistY)) - u_brRad;  LOWP float tlOut = length(vec2(tlDistX, tlDistY)) - u_tlRad;  LOWP float trOut = length(vec2(trDistX, trDistY)) - u_trRad;  LOWP float max_corner_dist = max(blOut, max(brOut, max(tlOut, trOut)));  MEDIUMP float outer_rad_step = smoothstep(0.0, 2.0, max_corner_dist);  gl_FragColor = v_color * texture2D(u_texture, v_texCoords);\n  gl_FragColor.a *= 1.0 - outer_rad_step;}";
    }

    // Fragment shader clipping each corner with its own radius and drawing a border line.
    public static String E() {
        // Adding u_lineWidth to each corner distance and subtracting it again in outer_rad_step
        // leaves the outer clip the same as in D. Fragments within u_lineWidth of any edge or
        // rounded corner get ring weight, and the ring colour is mixed in by its alpha, which is
        // scaled by the image alpha.
        return "#ifdef GL_ES\n#define LOWP lowp\n#define MEDIUMP mediump\n#define HIGHP highp\nprecision mediump float;\n#else\n#define LOWP \n#define HIGHP \n#define MEDIUMP \n#endif\nvarying LOWP vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nuniform float u_width;uniform float u_height;uniform float u_blRad;uniform float u_tlRad;uniform float u_trRad;uniform float u_brRad;uniform HIGHP float u_lineWidth;uniform vec4 u_line_c;void main()\n{\n  LOWP float v_coordsX = v_texCoords.x*u_width;  LOWP float v_coordsY = v_texCoords.y*u_height;  LOWP float blDistX = -min(0.0, v_coordsX - u_blRad - 2.0);  LOWP float blDistY = max(0.0, v_coordsY - u_height + u_blRad + 2.0);  LOWP float tlDistX = -min(0.0, v_coordsX - u_tlRad - 2.0);  LOWP float tlDistY = -min(0.0, v_coordsY - u_tlRad - 2.0);  LOWP float trDistX = max(0.0, v_coordsX - u_width + u_trRad + 2.0);  LOWP float trDistY = -min(0.0, v_coordsY - u_trRad - 2.0);  LOWP float brDistX = max(0.0, v_coordsX - u_width + u_brRad + 2.0);  LOWP float brDistY = max(0.0, v_coordsY - u_height + u_brRad + 2.0);  LOWP float blOut = length(vec2(blDistX, blDistY)) - u_blRad + u_lineWidth;  LOWP float brOut = length(vec2(brDistX, brDistY)) - u_brRad + u_lineWidth;  LOWP float tlOut = length(vec2(tlDistX, tlDistY)) - u_tlRad + u_lineWidth;  LOWP float trOut = length(vec2(trDistX, trDistY)) - u_trRad + u_lineWidth;  LOWP float max_corner_dist = max(blOut, max(brOut, max(tlOut, trOut)));  MEDIUMP float outer_rad_step = 1.0 - smoothstep(0.0, 2.0, max_corner_dist - u_lineWidth);  LOWP float l_edge_line = max(0.0, u_lineWidth - v_coordsX);  LOWP float r_edge_line = max(0.0, u_lineWidth - u_width + v_coordsX);  LOWP float t_edge_line = max(0.0, u_lineWidth - v_coordsY);  LOWP float b_edge_line = max(0.0, u_lineWidth - u_height + v_coordsY);  LOWP float max_line_dist = max(max(0.0, max_corner_dist), max(l_edge_line, max(r_edge_line, max(t_edge_line, b_edge_line))));  MEDIUMP float inner_rad_step = 1.0 - outer_rad_step + smoothstep(0.0, 2.0, max_line_dist);  vec4 image = v_color * texture2D(u_texture, v_texCoords);\n  image.a *= outer_rad_step;  vec4 ring = u_line_c;  ring.a *= image.a*inner_rad_step;  gl_FragColor = mix(image, ring, ring.a);}";
    }

    // Fragment shader fading the image to transparent outside a centred circle.
    public static String H() {
        // Unlike I, this mixes all four channels toward zero, not only alpha. The image is whole
        // within 0.485 of the centre in texture coordinates and fully transparent beyond 0.5.
        return "#ifdef GL_ES\n#define LOWP lowp\n#define MEDIUMP mediump\n#define HIGHP highp\nprecision mediump float;\n#else\n#define LOWP \n#define HIGHP \n#define MEDIUMP \n#endif\nvarying LOWP vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nconst vec2 center = vec2(0.5, 0.5);\nconst vec4 alpha = vec4(0.0);\nvoid main()\n{\n  vec4 image = v_color * texture2D(u_texture, v_texCoords);\n  gl_FragColor = mix(image, alpha, smoothstep(0.485, 0.5, distance(center, v_texCoords)));}";
    }

    // Fragment shader clipping the image to a centred circle.
    public static String I() {
        // Keeps the colour and scales only alpha: opaque up to 0.485 from the centre, transparent
        // from 0.5.
        return "#ifdef GL_ES\n#define LOWP lowp\n#define MEDIUMP mediump\n#define HIGHP highp\nprecision mediump float;\n#else\n#define LOWP \n#define HIGHP \n#define MEDIUMP \n#endif\nvarying LOWP vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nconst vec2 center = vec2(0.5, 0.5);\nvoid main()\n{\n  gl_FragColor = v_color * texture2D(u_texture, v_texCoords);\n  gl_FragColor.a *= 1.0 - smoothstep(0.485, 0.5, distance(center, v_texCoords));}";
    }

    // Fragment shader clipping the image to a centred circle with a wider soft edge.
    public static String J() {
        // The fade starts at 0.46 instead of 0.485, so it spans 0.04 instead of 0.015.
        return "#ifdef GL_ES\n#define LOWP lowp\n#define MEDIUMP mediump\n#define HIGHP highp\nprecision mediump float;\n#else\n#define LOWP \n#define HIGHP \n#define MEDIUMP \n#endif\nvarying LOWP vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nconst vec2 center = vec2(0.5, 0.5);\nvoid main()\n{\n  gl_FragColor = v_color * texture2D(u_texture, v_texCoords);\n  gl_FragColor.a *= 1.0 - smoothstep(0.46, 0.5, distance(center, v_texCoords));}";
    }

    // Vertex shader shared by the clipping fragment shaders.
    public static String w() {
        return "attribute vec4 a_position;\nattribute vec4 a_color;\nattribute vec2 a_texCoord0;\nuniform mat4 u_projTrans;\nvarying vec4 v_color;\nvarying vec2 v_texCoords;\n\nvoid main()\n{\n   v_color = a_color;\n   v_color.a = v_color.a * (255.0/254.0);\n   v_texCoords = a_texCoord0;\n   gl_Position =  u_projTrans * a_position;\n}\n";
    }

    // Fragment shader clipping all corners with one shared radius.
    public static String x() {
        // Works like D, but one u_rad serves all corners, so only four distance terms are computed
        // instead of eight.
        return "#ifdef GL_ES\n#define LOWP lowp\n#define MEDIUMP mediump\n#define HIGHP highp\nprecision mediump float;\n#else\n#define LOWP \n#define HIGHP \n#define MEDIUMP \n#endif\nvarying vec4 v_color;\nvarying vec2 v_texCoords;\nuniform sampler2D u_texture;\nuniform float u_width;uniform float u_height;uniform float u_rad;void main()\n{\n  LOWP float v_coordsX = v_texCoords.x*u_width;  LOWP float v_coordsY = v_texCoords.y*u_height;  LOWP float lDistX = -min(0.0, v_coordsX - u_rad - 2.0);  LOWP float bDistY = max(0.0, v_coordsY - u_height + u_rad + 2.0);  LOWP float tDistY = -min(0.0, v_coordsY - u_rad - 2.0);  LOWP float rDistX = max(0.0, v_coordsX - u_width + u_rad + 2.0);  LOWP float blOut = length(vec2(lDistX, bDistY)) - u_rad;  LOWP float brOut = length(vec2(rDistX, bDistY)) - u_rad;  LOWP float tlOut = length(vec2(lDistX, tDistY)) - u_rad;  LOWP float trOut = length(vec2(rDistX, tDistY)) - u_rad;  LOWP float max_corner_dist = max(blOut, max(brOut, max(tlOut, trOut)));  MEDIUMP float outer_rad_step = smoothstep(0.0, 2.0, max_corner_dist);  gl_FragColor = v_color * texture2D(u_texture, v_texCoords);\n  gl_FragColor.a *= 1.0 - outer_rad_step;}";
    }
}
