package com.fentelio.findmate.photoloader;

/**
 * The uploader of the user's own photos that the pending-photo cache (ChatCache.listener) can
 * hold. No code in the app calls a member of it.
 */
public interface ImageUploader {
}
