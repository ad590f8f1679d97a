// Stand-in for libGDX FileHandle (obfuscated name): a file under the app's assets, files dir or an absolute path.
package com.badlogic.gdx.c;

import android.content.res.AssetManager;

import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class a {
	protected final String path;
	/** The file on disk, or null for an asset. */
	protected final File file;
	/** The assets an internal file is read from, or null. */
	protected final AssetManager assets;

	public a(String path, File file, AssetManager assets) {
		this.path = path;
		this.file = file;
		this.assets = assets;
	}

	public InputStream read() {
		try {
			return assets != null ? assets.open(path) : new FileInputStream(file);
		} catch (IOException ex) {
			throw new GdxRuntimeException("Error reading file: " + path);
		}
	}

	/** exists */
	public boolean e() {
		if (assets == null) return file.exists();
		try {
			assets.open(path).close();
			return true;
		} catch (IOException ex) {
			return false;
		}
	}

	/** write, replacing the file */
	public OutputStream m() {
		try {
			file.getParentFile().mkdirs();
			return new FileOutputStream(file);
		} catch (IOException ex) {
			throw new GdxRuntimeException("Error writing file: " + path);
		}
	}

	/** delete */
	public boolean n() {
		return file.delete();
	}

	/** emptyDirectory */
	public void c() {
		File[] children = file.listFiles();
		if (children != null) for (File child : children) delete(child);
	}

	/** isDirectory */
	public boolean d() {
		return file.isDirectory();
	}

	/** deleteDirectory */
	public boolean o() {
		return delete(file);
	}

	private static boolean delete(File target) {
		File[] children = target.listFiles();
		if (children != null) for (File child : children) delete(child);
		return target.delete();
	}
}
