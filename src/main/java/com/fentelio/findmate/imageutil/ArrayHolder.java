package com.fentelio.findmate.imageutil;

import com.fentelio.findmate.c.ui.UiResources;

/**
 * @brief An object that does nothing other than stock an object as a
 *        field.
 *
 *	All this class does is expose a constructor
 */
public final class ArrayHolder {
    /**
     * Holds the reference only; nothing here reads it.
     */
    private UiResources list;

    public ArrayHolder(UiResources list) {
        this.list = list;
    }
}
