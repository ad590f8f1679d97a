/*
 * Callback that receives an x and y offset; ScrollablePane.setListener registers one.
 */
package com.fentelio.text.api;

public interface OffsetListener {
    void setOffset(float x, float y);
}
