// Stand-in for Matisse's SelectionSpec (gallery picker, not rebuilt): the settings of the current pick, which GalleryLauncher fills and MatisseActivity reads.
package com.zhihu.matisse;

import java.util.Set;

public final class SelectionSpec {
	private static SelectionSpec current = new SelectionSpec();

	public Set<MimeType> mimeTypes = MimeType.a();
	/** e the screen orientation (an ActivityInfo.SCREEN_ORIENTATION value), f countable. */
	public int e = -1;
	public boolean f;
	/** g the most images to choose, h and i the most images and videos where they differ. */
	public int g = 1, h, i;
	/** n the expected grid cell size in pixels, o the thumbnail scale, p the thumbnail loader. */
	public int n;
	public float o;
	public com.zhihu.matisse.a.a.b p;

	/** The settings of the current pick. */
	public static SelectionSpec current() {
		return current;
	}

	/** Starts the settings of a new pick. */
	static SelectionSpec clean() {
		current = new SelectionSpec();
		return current;
	}
}
