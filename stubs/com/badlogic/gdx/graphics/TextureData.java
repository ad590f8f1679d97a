// Stand-in for libGDX TextureData: what a texture was made from.
package com.badlogic.gdx.graphics;

public class TextureData {
	private final Pixmap pixmap;

	TextureData(Pixmap pixmap) {
		this.pixmap = pixmap;
	}

	/** consumePixmap */
	public Pixmap h() {
		// Returns the same pixmap on every call with no prepare() first, where libGDX's
		// file-backed data throws unless prepare() has run.
		return pixmap;
	}
}
