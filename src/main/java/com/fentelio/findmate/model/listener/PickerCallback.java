/*
 * Starts a gallery pick or a camera pick, and each reports its results to the PhotoListener passed
 * in.
 */
package com.fentelio.findmate.model.listener;

public interface PickerCallback {
	void onGalleryPick(PhotoListener listener);

	void onCameraPick(PhotoListener listener);
}
