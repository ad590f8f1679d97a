// Stand-in for libGDX ButtonGroup (obfuscated name b.e): buttons a, checked buttons b; at least c (minCheckCount) and at most d (maxCheckCount, -1 = no limit) checked; checking one more unchecks the last checked.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.utils.a_2;

public class e<T extends x> {
	public final a_2<T> a = new a_2<>();
	public final a_2<T> b = new a_2<>(1);
	public int c = 1;
	public int d = 1;
	private T lastChecked;

	/** add: the button is checked when it was, or while fewer than c buttons are in the group */
	public void a(T button) {
		button.group = null;
		boolean shouldCheck = button.x_6 || a.b < c;
		button.e(false);
		button.group = (e<x>) this;
		a.a(button);
		button.e(shouldCheck);
	}

	/** clear */
	public void a() {
		for (T button : a) button.group = null;
		a.d();
		b.d();
		lastChecked = null;
	}

	/** uncheckAll */
	public void b() {
		int min = c;
		c = 0;
		for (T button : a) button.e(false);
		c = min;
	}

	@SuppressWarnings("unchecked")
	boolean canCheck(x button, boolean checked) {
		if (!checked) {
			if (b.b <= c) return false;
			b.c((T) button, true);
			return true;
		}
		// Always unchecks the last checked button, whereas libGDX ButtonGroup refuses the check
		// instead when uncheckLast is off.
		if (d != -1 && b.b >= d) {
			if (lastChecked == null) return false;
			int min = c;
			c = 0;
			lastChecked.e(false);
			c = min;
		}
		b.a((T) button);
		lastChecked = (T) button;
		return true;
	}
}
