/*
 * ImageInfo plus an image field of type com.badlogic.gdx.graphics.l.
 */
package com.fentelio.findmate.model;

public final class ThumbnailInfo extends ImageInfo {
    public com.badlogic.gdx.graphics.l image;

    public ThumbnailInfo() {
    }
}
