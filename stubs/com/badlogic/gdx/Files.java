// Stand-in for libGDX Files (reached only through Gdx.files / g_2.e).
package com.badlogic.gdx;

import com.badlogic.gdx.files.FileHandle;

public interface Files {
	/** internal: the app's assets */
	FileHandle a(String path);

	/** absolute */
	FileHandle b(String path);

	/** local: the app's files dir */
	FileHandle c(String path);
}
