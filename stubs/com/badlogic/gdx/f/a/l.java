// Stand-in for libGDX Touchable (obfuscated name l): a enabled, b disabled, c childrenOnly.
package com.badlogic.gdx.f.a;

public enum l {
	a, b, c
}
