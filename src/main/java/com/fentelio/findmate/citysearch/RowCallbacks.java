package com.fentelio.findmate.citysearch;

/**
 * Callbacks a row list uses to read the scroll, page and selection state of its host and to drive
 * it.
 */
public interface RowCallbacks {
   float getScrollX();
   float getScrollY();
   boolean isLoading();
   boolean isVisible();
   String getTitle();
   com.fentelio.text.wrap.geometry.shapes.Vector getPosition();
   /**
    * Gives the index that matches the point, as decided by the host.
    */
   int indexOf(com.badlogic.gdx.math.l v);
   void showMessage(String text, boolean isUser);
   float[] getVertices();
   float[] getColors();
   void setPageIndex(int pageIndex);
   int getPageCount();
   void setTouchMode(int touchMode);
   int getSelectedIndex();
   void setSelectedIndex(int selectedIndex);
   void hide();
   void show();
   void reset();
}
