// Stand-in for libGDX Label under its real name; the members live in f.a.b.j.
package com.badlogic.gdx.scenes.scene2d.ui;

public class Label extends com.badlogic.gdx.f.a.b.j {
	public static class LabelStyle extends com.badlogic.gdx.f.a.b.j.a {
		public LabelStyle() {
		}

		public LabelStyle(com.badlogic.gdx.graphics.g2d.b font, com.badlogic.gdx.graphics.b color) {
			super(font, color);
		}

		public LabelStyle(com.badlogic.gdx.f.a.b.j.a style) {
			super(style);
		}
	}

	public Label(CharSequence text, com.badlogic.gdx.f.a.b.j.a style) {
		super(text, style);
	}
}
