// Stand-in for libGDX Value under its real name; the members live in f.a.b.z.
package com.badlogic.gdx.scenes.scene2d.ui;

public abstract class Value extends com.badlogic.gdx.f.a.b.z {
	public static class Fixed extends com.badlogic.gdx.f.a.b.z.a {
		public Fixed(float value) {
			super(value);
		}
	}
}
