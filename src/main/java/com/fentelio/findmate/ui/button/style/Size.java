/*
 * Size steps used as button-style lookup keys; SMALL alone gets shorter buttons.
 */
package com.fentelio.findmate.ui.button.style;

public enum Size {
    SMALL,
    MEDIUM,
    LARGE;

}
