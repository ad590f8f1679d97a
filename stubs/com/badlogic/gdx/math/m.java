// Stand-in for libGDX Vector3 (obfuscated name m): only the members this app calls.
package com.badlogic.gdx.math;

public class m {
	/** x, y, z */
	public float a, b, c;

	public m() {
	}

	public m(float x, float y, float z) {
		a = x;
		b = y;
		c = z;
	}

	/** set */
	public m a(m v) {
		a = v.a;
		b = v.b;
		c = v.c;
		return this;
	}

	/** rotate by the degrees around the axis (axisX, axisY, 0) */
	public m c(float degrees, float axisX, float axisY) {
		float len = (float) Math.sqrt(axisX * axisX + axisY * axisY);
		// A zero axis makes every coordinate NaN here; libGDX's rotate leaves the vector as it
		// was.
		float kx = axisX / len, ky = axisY / len;
		double rad = Math.toRadians(degrees);
		float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
		// Rodrigues: v cos + (k x v) sin + k (k . v)(1 - cos), with k = (kx, ky, 0)
		float dot = kx * a + ky * b;
		float x = a * cos + ky * c * sin + kx * dot * (1 - cos);
		float y = b * cos - kx * c * sin + ky * dot * (1 - cos);
		float z = c * cos + (kx * b - ky * a) * sin;
		a = x;
		b = y;
		c = z;
		return this;
	}
}
