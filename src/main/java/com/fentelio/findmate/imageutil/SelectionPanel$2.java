package com.fentelio.findmate.imageutil;

import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.screen.GameScreen;

/**
 * Drag listener for the end handle; it moves the selection end while the start stays put.
 */
public final class SelectionPanel$2 extends ButtonListener {
   float startX;
   float startY;
   final SelectionPanel panel;

   public SelectionPanel$2(SelectionPanel panel, GameScreen screen, int mode) {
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
      this.panel.endHandle.c(SelectionPanel.tmpVec.a(x - this.startX, y - this.startY));
      SelectionPanel.tmpVec.a(SelectionPanel.tmpVec.d, SelectionPanel.tmpVec.e);
      ((com.badlogic.gdx.f.a.b_2)this.panel.current).b(SelectionPanel.tmpVec);
      int newIndex = this.panel.current.cursorIndexAt(SelectionPanel.tmpVec);
      int selectedIndex = this.panel.current.getSelectionStart();
      int pageCount = this.panel.current.getCaretPosition();
      int endIndex = Math.min(pageCount, selectedIndex);
      int startIndex = Math.max(pageCount, selectedIndex);
      // Keeps the end at least one index after the near end.
      int selIndex = Math.max(newIndex, endIndex + 1);
      this.panel.current.setSelectionStart(selIndex);
      this.panel.current.setSelectionEnd(endIndex);
   }
}
