// Stand-in for libGDX Screen (obfuscated name).
package com.badlogic.gdx;

public interface p {
	/** show */
	void a();

	/** render */
	void a(float delta);

	/** pause */
	void b();

	/** resume */
	void c();

	/** hide */
	void d();
}
