// Stand-in for libGDX Texture (obfuscated name): holds its size and pixmap, uploads nothing. l.a is TextureFilter.
package com.badlogic.gdx.graphics;

public class l {
	public enum a { Linear }

	public final TextureData b;

	public l(Pixmap pixmap) {
		b = new TextureData(pixmap);
	}

	public l(Pixmap pixmap, j.c format) {
		// The format is ignored here, while libGDX's Texture uses it for the upload.
		this(pixmap);
	}

	public l(com.badlogic.gdx.c.a file) {
		this(new Pixmap(file));
	}

	/** setFilter */
	public void b(a minFilter, a magFilter) {
	}

	/** getWidth */
	public int c() {
		return b.h().getWidth();
	}

	/** getHeight */
	public int d() {
		return b.h().getHeight();
	}

	/** getTextureObjectHandle: there is no GL texture */
	public int k() {
		return 0;
	}
}
