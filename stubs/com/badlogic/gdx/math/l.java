// Stand-in for libGDX Vector2 (obfuscated name l): only the members this app calls.
package com.badlogic.gdx.math;

public class l {
	/** x, y */
	public float d, e;

	public l() {
	}

	public l(float x, float y) {
		d = x;
		e = y;
	}

	/** set */
	public l a(float x, float y) {
		d = x;
		e = y;
		return this;
	}

	/** set */
	public l a(l v) {
		return a(v.d, v.e);
	}

	/** sub */
	public l b(float x, float y) {
		d -= x;
		e -= y;
		return this;
	}

	/** sub */
	public l b(l v) {
		return b(v.d, v.e);
	}

	/** scl */
	public l b(float scalar) {
		d *= scalar;
		e *= scalar;
		return this;
	}

	/** len2 */
	public float b() {
		return d * d + e * e;
	}

	/** add */
	public l c(float x, float y) {
		d += x;
		e += y;
		return this;
	}

	/** add */
	public l c(l v) {
		return c(v.d, v.e);
	}

	/** rotate, counter-clockwise in degrees */
	public l c(float degrees) {
		double rad = Math.toRadians(degrees);
		float cos = (float) Math.cos(rad), sin = (float) Math.sin(rad);
		return a(d * cos - e * sin, d * sin + e * cos);
	}

	/** angle in degrees, 0 to 360 counter-clockwise from the x axis */
	public float c() {
		float angle = (float) Math.toDegrees(Math.atan2(e, d));
		return angle < 0 ? angle + 360 : angle;
	}

	/** dst */
	public float d(l v) {
		float dx = v.d - d, dy = v.e - e;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
