package com.fentelio.findmate.platform.interfaces;

import com.fentelio.findmate.model.listener.PickerCallback;

/**
 * Picks photos from the gallery or the camera for the app.
 */
public interface ImageSelector extends PickerCallback {
}
