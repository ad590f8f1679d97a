// Stand-in for libGDX Stack (obfuscated name b.v): every child takes the stack's whole bounds.
package com.badlogic.gdx.f.a.b;

import com.badlogic.gdx.f.a.b_2;

/**
 * Stretches every child over the whole bounds; its preferred size is that of the largest child.
 */
public class v extends ac {
	public v(com.badlogic.gdx.scenes.scene2d.Actor... actors) {
		for (com.badlogic.gdx.scenes.scene2d.Actor actor : actors) c((b_2) actor);
	}

	@Override
	public float j_() {
		float pref = 0;
		for (int i = 0; i < t.b; i++) pref = Math.max(pref, prefWidth(t.a(i)));
		return pref;
	}

	@Override
	public float k_() {
		float pref = 0;
		for (int i = 0; i < t.b; i++) pref = Math.max(pref, prefHeight(t.a(i)));
		return pref;
	}

	@Override
	public void z() {
		for (int i = 0; i < t.b; i++) {
			b_2 child = t.a(i);
			child.a(0, 0, j_2, k_2);
			validate(child);
		}
	}
}
