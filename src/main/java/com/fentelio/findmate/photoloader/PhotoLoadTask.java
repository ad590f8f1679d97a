/*
 * Holds the state of one photo load at a given size for PhotoLoader: the live request, whether the
 * URL was already looked up again after a 404, and the persistent flag checked before b() is
 * called on the decoded image.
 */
package com.fentelio.findmate.photoloader;

import com.fentelio.findmate.api.ApiRequest;
import com.fentelio.findmate.model.ImageInfo;
import com.fentelio.findmate.model.ThumbnailInfo;

public final class PhotoLoadTask extends LoadTask
{
  boolean urlResolved = false;
  ApiRequest httpRequest = null;
  public ImageInfo photo;
  public int size;
  final boolean persistent;

  PhotoLoadTask(ImageInfo photo, int size, boolean persistent)
  {
    this.progress = 0.0F;
    this.photo = photo;
    this.size = size;
    this.persistent = persistent;
    // A ThumbnailInfo asked for at LARGE reuses its own image and is marked LOADED at once, with
    // no request.
    if (((photo instanceof ThumbnailInfo)) && (size == ImageInfo.ImageSize.LARGE)) {
      setTexture(((ThumbnailInfo)photo).image);
      setState(LoadTask.CountType.LOADED);
    }
  }

  /**
   * A task still downloading goes back to CANCELLED (= NOT_STARTED), so startRequest can run it
   * again.
   */
  public final void cancel()
  {
    if (this.state == LoadTask.CountType.LOADING) {
      setState(LoadTask.CountType.CANCELLED);
    }
  }
}
