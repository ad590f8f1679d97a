// Stand-in for libGDX Rectangle (obfuscated name j): only the members this app calls.
package com.badlogic.gdx.math;

public class j {
	/** a shared scratch rectangle (tmp) */
	public static final j a = new j();
	/** x, y, width, height */
	public float c, d, e, f;

	public j() {
	}

	public j(float x, float y, float width, float height) {
		a(x, y, width, height);
	}

	/** A rectangle of the size at the origin. */
	public j(float width, float height) {
		e = width;
		f = height;
	}

	/** set */
	public j a(float x, float y, float width, float height) {
		c = x;
		d = y;
		e = width;
		f = height;
		return this;
	}
}
