package com.fentelio.findmate.imageutil;

import com.badlogic.gdx.g_2;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.screen.GameScreen;

/**
 * Click listener that sends the clipboard text to the model and then clears the clipboard.
 */
public final class SelectionPanel$6 extends ButtonListener {
   final SelectionPanel panel;

   public SelectionPanel$6(SelectionPanel panel, GameScreen screen, int mode) {
      super(screen, mode);
      this.panel = panel;
   }

   @Override
   public final void a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
      super.a(event, x, y, pointer, button);
      this.panel.current.insertText(g_2.a.e().a(), true);
      // Clearing the clipboard also hides hintLabel on the next update.
      g_2.a.e().a((String)null);
      this.panel.hideAll();
   }
}
