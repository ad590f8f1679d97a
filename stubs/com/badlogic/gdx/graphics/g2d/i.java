// Stand-in for libGDX SpriteBatch (obfuscated name): keeps its state, draws nothing.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.glutils.q;
import com.badlogic.gdx.graphics.l;
import com.badlogic.gdx.math.Matrix4;

public class i implements Batch {
	/** blend source and destination functions (GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA) */
	public int h_3 = 770, i = 771;
	private final com.badlogic.gdx.graphics.b color = new com.badlogic.gdx.graphics.b(1, 1, 1, 1);
	private q shader;

	/**
	 * The order of begin and end is never checked, where libGDX's SpriteBatch throws
	 * IllegalStateException on a second begin or an unmatched end.
	 */
	public void a() {
	}

	public void c() {
	}

	/** flush */
	public void m() {
	}

	public void a(Matrix4 projection) {
	}

	public void a(q shader) {
		this.shader = shader;
	}

	public q k() {
		// Null until a shader is set, where libGDX returns its default shader.
		return shader;
	}

	private final java.util.EnumMap<com.fentelio.findmate.ui2.CircleMaterials.ShaderStyle, com.badlogic.gdx.graphics.glutils.ShaderProgram> styleShaders =
			new java.util.EnumMap<>(com.fentelio.findmate.ui2.CircleMaterials.ShaderStyle.class);

	/** The fork's style switch (the app's shader styles): puts the style's program on the batch and returns it; one stand-in program per style. */
	public com.badlogic.gdx.graphics.glutils.ShaderProgram a(com.fentelio.findmate.ui2.CircleMaterials.ShaderStyle style) {
		com.badlogic.gdx.graphics.glutils.ShaderProgram program = styleShaders.get(style);
		if (program == null) {
			program = new com.badlogic.gdx.graphics.glutils.ShaderProgram("", "");
			styleShaders.put(style, program);
		}
		a(program);
		return program;
	}

	public void a(float r, float g, float b, float a) {
		color.a(r, g, b, a);
	}

	public com.badlogic.gdx.graphics.b d() {
		return color;
	}

	public void a(l texture, float[] vertices, int offset, int count) {
	}

	public int g() {
		return h_3;
	}

	public int h() {
		return i;
	}

	/** setBlendFunction */
	public void a(int src, int dst) {
		h_3 = src;
		i = dst;
	}

	public void setBlendFunction(int src, int dst) {
		a(src, dst);
	}

	/** draw */
	public void a(l texture, float x, float y) {
	}

	public void draw(l texture, float x, float y) {
	}
}
