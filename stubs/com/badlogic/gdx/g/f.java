// Stand-in for the SQLite binding's exception (obfuscated com.badlogic.gdx.g.f); unchecked, as it is only caught.
package com.badlogic.gdx.g;

public class f extends RuntimeException {
	public f(Throwable cause) {
		super(cause);
	}
}
