// Stand-in for libGDX NinePatchDrawable (obfuscated name c.j): sizes from the patch, which g holds.
package com.badlogic.gdx.f.a.c;

import com.badlogic.gdx.graphics.g2d.e;

/**
 * Draws nothing, unlike libGDX's NinePatchDrawable.
 */
public class j extends b implements o {
	public e g;

	public j() {
	}

	public j(e patch) {
		g = patch;
		a(patch.k >= 0 ? patch.k : patch.b_3);
		b(patch.l_2 >= 0 ? patch.l_2 : patch.c);
		c(patch.m >= 0 ? patch.m : patch.f);
		d(patch.n >= 0 ? patch.n : patch.g);
		a(patch.b_3 + patch.d + patch.c, patch.f + patch.e + patch.g);
	}

	public j(j drawable) {
		super(drawable);
		g = drawable.g;
	}
}
