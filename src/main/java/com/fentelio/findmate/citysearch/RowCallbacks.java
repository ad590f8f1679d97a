/*
 * Declares what a row's host supplies: scroll offsets, loading and visibility flags, a title and
 * position, and caret, selection, text insertion, copy and cut operations on its text.
 */
package com.fentelio.findmate.citysearch;

public interface RowCallbacks {
   float getScrollX();
   float getScrollY();
   boolean isLoading();
   boolean isVisible();
   String getTitle();
   com.fentelio.text.widget.TextField.Vector getPosition();
   int cursorIndexAt(com.badlogic.gdx.math.l v);
   void insertText(String text, boolean isUser);
   float[] getSelectionStartPos();
   float[] getSelectionEndPos();
   void setSelectionEnd(int pageIndex);
   int getCaretPosition();
   void setCursorPosition(int touchMode);
   int getSelectionStart();
   void setSelectionStart(int selectedIndex);
   void clearSelection();
   void copySelection();
   void cutSelection();
}
