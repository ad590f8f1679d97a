/*
 * Callbacks a PhotoPicker uses to report its page opening and the photos chosen on submit.
 */
package com.fentelio.findmate.photoviewer;

import com.fentelio.findmate.ui.popup.Closable;

public interface PhotoPickerListener {
    void onPageOpened(Closable closable);
    void onPhotosSelected(PhotoPicker.Photo... photos);
    void onPageClosed(Closable closable);
    void onModeChanged(int mode);
}
