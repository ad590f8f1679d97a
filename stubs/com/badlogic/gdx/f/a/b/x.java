// Stand-in for libGDX TextButton/CheckBox (obfuscated name b.x): a label in a button table; a tap toggles x_6 (checked) and fires a ChangeEvent; T is the label's cell.
package com.badlogic.gdx.f.a.b;

/**
 * Puts a label in one cell; a tap toggles the checked state, which swaps the background and fires
 * a change event.
 */
public class x extends w {
	/** TextButtonStyle: a up and d checked backgrounds, m label style, n and q font colours */
	public static class a {
		public com.badlogic.gdx.f.a.c.g a, d;
		public j.a m;
		public com.badlogic.gdx.graphics.b n, q;
	}

	public final f T;
	public boolean x_6;
	private final a style;

	public x(String text, a style) {
		this.style = style;
		T = e(new j(text, style.m));
		b(style.a);
		c(j_(), k_());
		a(new com.badlogic.gdx.f.a.c.d() {
			@Override
			public void b() {
				if (!r()) e(!x_6);
			}
		});
	}

	/** setChecked: a change fires a ChangeEvent; a group may refuse it */
	public void e(boolean checked) {
		if (x_6 == checked) return;
		if (group != null && !group.canCheck(this, checked)) return;
		x_6 = checked;
		b(checked && style.d != null ? style.d : style.a);
		com.badlogic.gdx.f.a.c.c.a event = com.badlogic.gdx.utils.x.b(com.badlogic.gdx.f.a.c.c.a.class);
		if (a(event)) x_6 = !checked;
		com.badlogic.gdx.utils.x.a(event);
	}

	e<x> group;
}
