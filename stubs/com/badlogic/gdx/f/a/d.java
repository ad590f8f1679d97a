// Stand-in for libGDX EventListener (obfuscated name d).
package com.badlogic.gdx.f.a;

public interface d {
	/** handle: true when the event was handled */
	boolean a(c_2 event);
}
