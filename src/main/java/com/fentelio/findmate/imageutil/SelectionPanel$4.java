package com.fentelio.findmate.imageutil;

import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.screen.GameScreen;

/**
 * Click listener that resets the model and then hides every cursor.
 */
public final class SelectionPanel$4 extends ButtonListener {
   final SelectionPanel panel;

   public SelectionPanel$4(SelectionPanel panel, GameScreen screen, int mode) {
      super(screen, mode);
      this.panel = panel;
   }

   @Override
   public final void a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
      super.a(event, x, y, pointer, button);
      this.panel.current.cutSelection();
      this.panel.hideAll();
   }
}
