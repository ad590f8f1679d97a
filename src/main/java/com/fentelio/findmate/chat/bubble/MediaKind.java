/*
 * Holds only the two list modes, in the order NONE then PHOTOS.
 */
package com.fentelio.findmate.chat.bubble;

/**
 * Which messages of a conversation a list shows: all of them, or only the photo messages.
 */
public enum MediaKind {
    NONE,
    PHOTOS
}
