// Stand-in for libGDX FocusListener (obfuscated name c.h); its FocusEvent h.a has i = focused.
package com.badlogic.gdx.f.a.c;

/**
 * No handler, unlike libGDX's FocusListener.
 */
public class h {
	/** FocusEvent, fired by the stage when the keyboard focus changes */
	public static class a extends com.badlogic.gdx.f.a.c_2 {
		public boolean i;

		@Override
		public void a() {
			super.a();
			i = false;
		}
	}
}
