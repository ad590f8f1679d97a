/*
 * Exposes four string getters for a file: its path, name, MIME type and text.
 */
package com.fentelio.findmate.model.listener;

public interface FileInfo{
    String getPath();

    String getName();

    String getMimeType();

    String getText();

}
