// Stand-in for libGDX InputEvent (obfuscated name f): type i, stage x/y j/k, pointer l, button m, key code n, character p, related actor q.
package com.badlogic.gdx.f.a;

import com.badlogic.gdx.scenes.scene2d.InputEvent;

public class f extends c_2 {
	public InputEvent.Type i;
	public float j, k;
	public int l, m, n;
	public char p;
	public b_2 q;

	/** isTouchFocusCancel: the stage sends a cancelled touch focus with coordinates at Integer.MIN_VALUE */
	public boolean b() {
		return j == Integer.MIN_VALUE || k == Integer.MIN_VALUE;
	}

	@Override
	public void a() {
		super.a();
		i = null;
		j = k = 0;
		l = m = n = 0;
		p = 0;
		q = null;
	}
}
