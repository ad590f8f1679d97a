// Stand-in for libGDX Matrix4: a column-major 4x4 matrix with the members this app calls.
package com.badlogic.gdx.math;

public class Matrix4 {
	public final float[] val = new float[16];

	public Matrix4() {
		val[0] = val[5] = val[10] = val[15] = 1;
	}

	/** set(Matrix4) */
	public Matrix4 a(Matrix4 matrix) {
		System.arraycopy(matrix.val, 0, val, 0, 16);
		return this;
	}

	/** setToOrtho2D(x, y, width, height), near 0 and far 1 */
	public Matrix4 a(float x, float y, float width, float height) {
		java.util.Arrays.fill(val, 0);
		val[0] = 2 / width;
		val[5] = 2 / height;
		val[10] = -2;
		val[12] = -(2 * x + width) / width;
		val[13] = -(2 * y + height) / height;
		val[14] = -1;
		val[15] = 1;
		return this;
	}
}
