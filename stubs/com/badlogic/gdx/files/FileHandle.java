// Stand-in for libGDX FileHandle under its real name; Gdx.files hands out this type.
package com.badlogic.gdx.files;

import android.content.res.AssetManager;

import java.io.File;

public class FileHandle extends com.badlogic.gdx.c.a {
	public FileHandle(String path, File file, AssetManager assets) {
		super(path, file, assets);
	}
}
