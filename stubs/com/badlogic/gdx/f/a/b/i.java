// Stand-in for libGDX ImageButton (obfuscated name b.i): a button table showing the style's image (m, else a up; b down).
package com.badlogic.gdx.f.a.b;

/**
 * Shows the style's image fitted inside one cell.
 */
public class i extends w {
	/** ImageButtonStyle */
	public static class a {
		public com.badlogic.gdx.f.a.c.g a, b, m;
	}

	public final a G;
	private final h image = new h();
	private final f imageCell;

	public i(a style) {
		G = style;
		image.a(style.m != null ? style.m : style.a);
		image.a(com.badlogic.gdx.utils.z.fit);
		imageCell = e(image);
		c(j_(), k_());
	}

	/** getImageCell */
	public f D() {
		return imageCell;
	}
}
