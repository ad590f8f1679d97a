/*
 * Callback interface for profile rows, each given by row id, position and column, with three text
 * fields; the second method adds an extra string.
 */
package com.fentelio.findmate.api;

public interface ProfileListener {

    void onProfileRow(long rowId, int position, int columnIndex, String name, String details, String highlight);

    void onProfileRowWithExtra(long rowId, int position, int columnIndex, String name, String details, String highlight, String extra);
}
