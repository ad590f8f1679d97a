// Stand-in for libGDX ChangeListener (obfuscated name c.c): a() is called for each ChangeEvent (c.a) fired on the actor.
package com.badlogic.gdx.f.a.c;

public class c implements com.badlogic.gdx.f.a.d {
	/** ChangeEvent */
	public static class a extends com.badlogic.gdx.f.a.c_2 {
	}

	@Override
	public boolean a(com.badlogic.gdx.f.a.c_2 event) {
		if (!(event instanceof a)) return false;
		// libGDX passes changed the event and listener actor.
		a();
		return false;
	}

	/** changed */
	public void a() {
	}
}
