// Stand-in for libGDX Batch (obfuscated name); SpriteBatch i is the one implementation.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.glutils.q;
import com.badlogic.gdx.graphics.l;
import com.badlogic.gdx.math.Matrix4;

public interface a {
	/** begin */
	void a();

	/** end */
	void c();

	/** setProjectionMatrix */
	void a(Matrix4 projection);

	/** setShader */
	void a(q shader);

	/** getShader */
	q k();

	/** setColor */
	void a(float r, float g, float b, float a);

	/** getColor */
	com.badlogic.gdx.graphics.b d();

	/** draw(texture, vertices, offset, count) */
	void a(l texture, float[] vertices, int offset, int count);

	/** getBlendSrcFunc */
	int g();

	/** getBlendDstFunc */
	int h();
}
