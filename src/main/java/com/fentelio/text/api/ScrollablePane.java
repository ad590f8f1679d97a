/*
 * Reports left, right and top padding, and accepts an OffsetListener to notify.
 */
package com.fentelio.text.api;

public interface ScrollablePane {
    float getPaddingLeft();
    void setListener(OffsetListener x);
    float getPaddingRight();
    float getPaddingTop();
}
