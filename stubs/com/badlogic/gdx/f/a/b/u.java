// Stand-in for libGDX Slider (obfuscated name b.u): a value v between t (min) and u (max) in steps; i(float) setValue (fires a ChangeEvent), v() percent, x() knob position; style u.a: a background, c knob, d disabled knob, i knob over, j knob down.
package com.badlogic.gdx.f.a.b;

/**
 * Keeps a stepped, clamped value and fires a change event when it changes.
 */
public class u extends ab {
	public static class a {
		public com.badlogic.gdx.f.a.c.g a, c, d, i, j;
	}

	public final a style;
	public float t, u, v;
	private final float stepSize;

	/**
	 * The vertical argument is ignored, so the slider always measures as a horizontal one.
	 */
	public u(float min, float max, float stepSize, boolean vertical, a style) {
		this.style = style;
		t = min;
		u = max;
		v = min;
		this.stepSize = stepSize;
	}

	/** setValue: snapped to the step and clamped; false when the value stays the same or the change is cancelled */
	public boolean i(float value) {
		value = Math.min(u, Math.max(t, Math.round(value / stepSize) * stepSize));
		float old = v;
		if (value == old) return false;
		v = value;
		com.badlogic.gdx.f.a.c.c.a event = com.badlogic.gdx.utils.x.b(com.badlogic.gdx.f.a.c.c.a.class);
		boolean cancelled = a(event);
		if (cancelled) v = old;
		com.badlogic.gdx.utils.x.a(event);
		return !cancelled;
	}

	/** getPercent */
	public float v() {
		return t == u ? 0 : (v - t) / (u - t);
	}

	/** getKnobPosition: the knob's left edge in the slider's coordinates */
	public float x() {
		float left = style.a == null ? 0 : style.a.a();
		float right = style.a == null ? 0 : style.a.b();
		float knob = style.c == null ? 0 : style.c.e();
		return left + (j_2 - left - right - knob) * v();
	}

	/** the knob's left edge in the parent's coordinates */
	public float E() {
		return h_3 + x();
	}

	@Override
	public float getPrefWidth() {
		return 140;
	}

	@Override
	public float k_() {
		float knob = style.c == null ? 0 : style.c.f();
		float bg = style.a == null ? 0 : style.a.f();
		return Math.max(knob, bg);
	}
}
