// Stand-in for libGDX Layout (obfuscated name c.i): j_() pref width, k_() pref height, A() min width.
package com.badlogic.gdx.f.a.c;

public interface i {
	float j_();

	float k_();

	float A();
}
