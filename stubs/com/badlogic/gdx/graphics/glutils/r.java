// Stand-in for libGDX ShapeRenderer (obfuscated name): keeps its flags and matrix, draws nothing. r.a is ShapeType.
package com.badlogic.gdx.graphics.glutils;

import com.badlogic.gdx.math.Matrix4;

public class r {
	public enum a { Line }

	/** matrixDirty, autoShapeType */
	public boolean a_4, d = true;
	/** projectionMatrix */
	public final Matrix4 b = new Matrix4();

	/** begin */
	public void a(a shapeType) {
	}

	/** end */
	public void a() {
	}
}
