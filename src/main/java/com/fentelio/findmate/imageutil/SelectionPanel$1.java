package com.fentelio.findmate.imageutil;

import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.screen.GameScreen;

/**
 * Drag listener for the start handle; it moves the selection start while the end stays put.
 */
public final class SelectionPanel$1 extends ButtonListener {
   float startX;
   float startY;
   final SelectionPanel panel;

   public SelectionPanel$1(SelectionPanel panel, GameScreen screen, int mode) {
      super(screen, mode);
      this.panel = panel;
   }

   @Override
   public final void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
      super.b(event, x, y, pointer, button);
      this.startX = x;
      this.startY = y;
   }

   @Override
   public final void a(com.badlogic.gdx.f.a.f event, float x, float y, float deltaX, float deltaY) {
      super.a(event, x, y, deltaX, deltaY);
      this.panel.startHandle.c(SelectionPanel.tmpVec.a(x - this.startX, y - this.startY));
      SelectionPanel.tmpVec.a(SelectionPanel.tmpVec.d + this.panel.startHandle.j_2, SelectionPanel.tmpVec.e);
      ((com.badlogic.gdx.f.a.b_2)this.panel.current).b(SelectionPanel.tmpVec);
      int hoverIndex = this.panel.current.cursorIndexAt(SelectionPanel.tmpVec);
      int selectedIndex = this.panel.current.getSelectionStart();
      int pageCount = this.panel.current.getCaretPosition();
      int endIndex = Math.min(pageCount, selectedIndex);
      int startIndex = Math.max(pageCount, selectedIndex);
      // Keeps the start at least one index before the far end, so the selection never becomes
      // empty.
      int selIndex = Math.min(hoverIndex, startIndex - 1);
      this.panel.current.setSelectionStart(selIndex);
      this.panel.current.setSelectionEnd(startIndex);
   }
}
