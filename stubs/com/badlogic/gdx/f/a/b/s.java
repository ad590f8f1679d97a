// Stand-in for a libGDX Label subclass (obfuscated name b.s).
package com.badlogic.gdx.f.a.b;

/**
 * A label with no behaviour of its own.
 */
public class s extends j {
	public s(a style) {
		super(style);
	}
}
