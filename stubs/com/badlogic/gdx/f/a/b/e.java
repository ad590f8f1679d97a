// Stand-in for libGDX ButtonGroup (obfuscated name b.e): at most c buttons checked at once (0 = no limit).
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.utils.a_2;

public class e<T extends x> {
	public int c = 1;
	private final a_2<T> buttons = new a_2<>();

	/** add */
	public void a(T button) {
		button.group = (e<x>) this;
		buttons.a(button);
	}

	/** clear */
	public void a() {
		for (T button : buttons) button.group = null;
		buttons.d();
	}

	/** uncheckAll */
	public void b() {
		int max = c;
		c = 0;
		for (T button : buttons) button.e(false);
		c = max;
	}

	boolean canCheck(x button, boolean checked) {
		if (!checked || c == 0) return true;
		int count = 0;
		for (T other : buttons) if (other.x_6) count++;
		if (count < c) return true;
		for (T other : buttons)
			if (other.x_6 && other != button) {
				other.group = null;
				other.e(false);
				other.group = (e<x>) this;
				return true;
			}
		return false;
	}
}
