/*
 * A plain data holder with no logic. The arrays start empty rather than null, dismissible starts
 * true, and the other flags start false.
 */
package com.fentelio.findmate.ui.popup;

/**
 * What a SelectionDialog shows: a title, lines of text and option buttons, with the popup flags
 * that setData copies before showing.
 */
public final class SelectionDialogData {
    public int screenId;
    public String title;
    public String[] lines = new String[0];
    public OptionButton[] options = new OptionButton[0];
    public boolean closeOnTouch;
    public boolean dismissible = true;
    public boolean modal;
}
