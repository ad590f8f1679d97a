// Stand-in for the app's customised libGDX BitmapFont (obfuscated name): one fixed-metric face per size, every glyph as wide as half its line.
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.graphics.l;
import com.badlogic.gdx.utils.a_2;

public class b {
	/** A glyph: t holds the advances of the characters it covers. */
	public static class b_2 {
		public float[] t;
	}

	/** The metrics of one face: c (also lineHeight) is the line height, b the cap height. */
	public static class BitmapFontData {
		public final float b, c, lineHeight, advance;

		BitmapFontData(float lineHeight) {
			this.lineHeight = c = lineHeight;
			b = lineHeight / 2;
			advance = lineHeight / 2;
		}
	}

	/** The faces, chosen by font index. */
	public final a_2<BitmapFontData> a = new a_2<>();
	/** The glyph page regions. */
	public final a_2<k> b = new a_2<>();

	public b(float... lineHeights) {
		for (float lineHeight : lineHeights) a.a(new BitmapFontData(lineHeight));
		b.a(new k(new l(new j(1, 1, j.c.RGBA8888))));
	}

	/** newFontCache */
	public c a() {
		return new c(this);
	}
}
