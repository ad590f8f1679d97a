// Stand-in for the app's customised libGDX BitmapFontCache (obfuscated name): holds the vertex data of a laid-out text, drawn by nobody.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.l;
import com.badlogic.gdx.utils.g;
import com.badlogic.gdx.utils.j;

public class c {
	public final b a;
	/** Vertices per page, 20 floats a glyph. */
	public float[][] c_3 = {new float[0]};
	/** Per page, the glyph count at the end of each run. */
	public final j[] d = {new j()};
	/** The texture and vertices of extra quads (none here). */
	public l e;
	public final g f = new g();

	public c(b font) {
		a = font;
		e = font.b.c().l;
	}

	/** setColor: nothing is drawn, so colour and position have no effect */
	public void a(com.badlogic.gdx.graphics.b tint) {
	}

	/** draw */
	public void a(a batch) {
	}

	/** setPosition */
	public void a(float x, float y) {
	}

	/** setText */
	public void a(d layout, float x, float y) {
		// Only counts the glyphs and sizes a zero-filled vertex array, where libGDX also writes
		// each glyph's position, texture coordinates and colour.
		d[0].b = 0;
		int glyphs = 0;
		for (int i = 0; i < layout.a_4.b; i++) {
			glyphs += layout.a_4.a(i).a.b;
			d[0].a(glyphs);
		}
		c_3[0] = new float[glyphs * 20];
	}

	public void a(d layout, int x, int y) {
		a(layout, (float) x, (float) y);
	}
}
