// Stand-in for libGDX AndroidFiles: internal files are the app's assets, local files live in its files dir.
package com.badlogic.gdx.backends.android;

import android.content.Context;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.files.FileHandle;

import java.io.File;

class AndroidFiles implements Files {
	private final Context context;

	AndroidFiles(Context context) {
		this.context = context;
	}

	public FileHandle a(String path) {
		return new FileHandle(path, null, context.getAssets());
	}

	public FileHandle b(String path) {
		return new FileHandle(path, new File(path), null);
	}

	public FileHandle c(String path) {
		return new FileHandle(path, new File(context.getFilesDir(), path), null);
	}
}
