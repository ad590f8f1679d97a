// Stand-in for libGDX Slider's style (obfuscated name b.u.a: a background, c knob, d disabled knob, i knob over, j knob down); the app only builds the style.
package com.badlogic.gdx.f.a.b;

public class u {
	public static class a {
		public com.badlogic.gdx.f.a.c.g a, c, d, i, j;
	}
}
