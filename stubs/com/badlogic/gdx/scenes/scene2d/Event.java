// Stand-in for libGDX scene2d Event (c_2 extends it): the fields a..h are stage, target, listener actor, capture, bubbles, handled, stopped, cancelled.
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.k;
import com.badlogic.gdx.utils.w;

public class Event implements w.a {
	public k a;
	public b_2 b, c;
	public boolean d, e = true, f, g, h;

	/** reset, when the event goes back to its pool */
	@Override
	public void a() {
		a = null;
		b = c = null;
		d = false;
		e = true;
		f = g = h = false;
	}
}
