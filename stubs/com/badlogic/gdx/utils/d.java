// Stand-in for libGDX Clipboard (obfuscated name d).
package com.badlogic.gdx.utils;

public interface d {
	String a();
	void a(String text);
}
