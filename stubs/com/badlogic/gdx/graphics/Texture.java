// Stand-in for libGDX Texture under its real name.
package com.badlogic.gdx.graphics;

public class Texture extends l {
	/**
	 * Only Linear exists here, where libGDX's TextureFilter is an enum that also has Nearest and
	 * the mipmap filters.
	 */
	public interface TextureFilter {
		a Linear = a.Linear;
	}

	public Texture(Pixmap pixmap) {
		super(pixmap);
	}

	public Texture(com.badlogic.gdx.c.a file) {
		super(file);
	}

	/** An empty texture of the given size. */
	public Texture(int width, int height, j.c format) {
		super(new Pixmap(width, height, format));
	}
}
