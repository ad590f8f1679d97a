/*
 * A single-method callback that receives all the loaded images together in one Array.
 */
package com.fentelio.findmate.core.api.listener;

import com.badlogic.gdx.utils.Array;
import com.fentelio.findmate.model.ImageInfo;

/**
 * Receives the photos of the user's Facebook "Profile Pictures" album, on the render thread.
 */
public interface ImageListListener {
    void onImagesLoaded(Array<ImageInfo> images);
}
