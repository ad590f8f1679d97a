/*
 * Extends SelectionController with two calls that close the keyboard, plus two notifications for a
 * button press or a popup that interrupts typing.
 */
package com.fentelio.text.wrap.input;

import com.fentelio.text.api.SelectionController;

/**
 * The platform's keyboard: the text field handed to setModel receives what the user types.
 */
public interface TextInput extends SelectionController {
    void hideKeyboard();

    void closeKeyboard();

    /**
     * A button of the app was pressed while typing.
     */
    void onButtonPressed();

    /**
     * A popup opened over the field being typed in.
     */
    void onPopupShown();
}
