/*
 * Maps an ImageInfo and a size to a file handle under fmacache/images/ and turns such files, or
 * any path, into j objects. isCached checks the handle without loading anything, and the load
 * methods are synchronized on the instance. A failed load yields null when the library raises
 * GdxRuntimeException.
 */
package com.fentelio.findmate.cache;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.fentelio.findmate.model.ImageInfo;
import com.fentelio.findmate.model.ImageInfo.ImageSource;
import com.fentelio.findmate.screen.GameScreen;

public final class ImageCache {
    private final GameScreen cacheStore;

    ImageCache(GameScreen manager) {
        this.cacheStore = manager;
    }

    public static boolean isCached(ImageInfo imageInfo, int size) {
        return cacheFile(imageInfo, size).e();
    }

    public synchronized j loadImage(ImageInfo imageInfo, int size) {
        return createTexture(cacheFile(imageInfo, size));
    }

    public synchronized j loadImageByPath(String filePath) {
        return createTexture(Gdx.files.b(filePath));
    }

    /**
     * Returns null instead of throwing when construction fails with GdxRuntimeException, so
     * callers of both load methods must check for null.
     */
    private synchronized j createTexture(FileHandle handle) {
        try {
            return new j(handle);
        } catch (GdxRuntimeException e) {
            return null;
        }
    }

    private static FileHandle cacheHandle(int ownerId, long fid,
                                                            ImageSource imageSource, int size) {
        // Every cached image sits under fmacache/images/ at a path built from ownerId, file
        // id, source and size.
        return Gdx.files.c("fmacache/images/" + ImageInfo.buildPath(ownerId, fid, imageSource, size));
    }

    /**
     * Passes the info's orientation as the ownerId part of the path, along with its fileId and
     * source.
     */
    public static FileHandle cacheFile(ImageInfo imageInfo, int size) {
        return cacheHandle(imageInfo.orientation, imageInfo.fileId, imageInfo.source, size);
    }
}
