// Stand-in for libGDX Vector2 under its real name; the members live in l.
package com.badlogic.gdx.math;

public class Vector2 extends l {
	public Vector2() {
	}

	public Vector2(float x, float y) {
		super(x, y);
	}

	/** set, typed for the callers that keep the result as a Vector2 */
	public Vector2 a(float x, float y) {
		super.a(x, y);
		return this;
	}
}
