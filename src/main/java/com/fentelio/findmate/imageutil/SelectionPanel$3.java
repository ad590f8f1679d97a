package com.fentelio.findmate.imageutil;

import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.screen.GameScreen;

/**
 * Drag listener for the middle handle; it moves the cursor to the dragged position.
 */
public final class SelectionPanel$3 extends ButtonListener {
   float startX;
   float startY;
   final SelectionPanel panel;

   public SelectionPanel$3(SelectionPanel panel, GameScreen screen, int mode) {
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
      this.panel.midHandle.c(SelectionPanel.tmpVec.a(x - this.startX, y - this.startY));
      SelectionPanel.tmpVec.a(SelectionPanel.tmpVec.d, SelectionPanel.tmpVec.e);
      ((com.badlogic.gdx.f.a.b_2)this.panel.current).b(SelectionPanel.tmpVec);
      int newIndex = this.panel.current.cursorIndexAt(SelectionPanel.tmpVec);
      // Hides the current model before the cursor moves.
      this.panel.current.clearSelection();
      this.panel.current.setCursorPosition(newIndex);
   }
}
