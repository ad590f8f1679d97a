/*
 * Overlay of handles and buttons for editing the text of one RowCallbacks model held in current.
 * refresh reads the model's isVisible and isLoading to switch two sets on or off: the selection
 * set (start and end handles, the Cut/Copy bar, the title label) and the cursor set (fadeLabel
 * holding Paste and the middle handle). Boolean flags make fadeIn and fadeOut run only when a
 * state changes. updatePositions places the active sets from the model's selection coordinates,
 * drag listeners turn handle movement back into selection or cursor indices, and the button
 * listeners cut, copy or paste through the model and then hide everything.
 */
package com.fentelio.findmate.imageutil;

import com.badlogic.gdx.f.a.b.aa;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.b.w;
import com.badlogic.gdx.g_2;
import com.badlogic.gdx.math.l;
import com.badlogic.gdx.utils.ah;
import com.badlogic.gdx.utils.ai;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.citysearch.RowCallbacks;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.button.TextButton;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory;
import com.fentelio.findmate.ui.button.style.Size;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.text.wrap.TextWrapper;
import com.badlogic.gdx.graphics.g2d.b.BitmapFontData;

public final class SelectionPanel extends com.badlogic.gdx.f.a.e {
   /**
    * Shared scratch vector for updatePositions and every drag listener; it carries nothing from
    * one call to the next.
    */
   public static final l tmpVec = new l();
   public static final float rowHeight;
   public static final float rowSpacing;
   public TextButton cutButton;
   public TextButton copyButton;
   public TextButton pasteButton;
   public j titleLabel;
   public com.badlogic.gdx.f.a.e topCursor;
   public com.badlogic.gdx.f.a.e bottomCursor;
   public w cursorGroup;
   public aa fadeLabel;
   public com.badlogic.gdx.f.a.c.j backdrop;
   public BitmapFontData pane;
   RowCallbacks current;
   public com.badlogic.gdx.f.a.b.h startHandle;
   public com.badlogic.gdx.f.a.b.h endHandle;
   public com.badlogic.gdx.f.a.b.h midHandle;
   /**
    * True while the selection set is on; refresh compares against it so fadeIn runs once per
    * appearance, not on every refresh.
    */
   public boolean topActive = false;
   public boolean bottomActive = false;
   /**
    * Tracked apart from topActive because hideTopTask fades the title out while the handles stay,
    * so the next visible refresh must fade the title in again.
    */
   private boolean titleVisible = false;
   public final com.badlogic.gdx.graphics.b highlightColor;
   /**
    * When run, fades the title label out and the Cut/Copy bar in; refresh passes it to ai.a with
    * 0.6 and hideTopCursors passes it to ai.b.
    */
   private final ah.a hideTopTask;
   /**
    * When run, clears bottomActive and fades the Paste group out; refresh passes it to ai.a with
    * 2.0.
    */
   private final ah.a hideBottomTask;
   public GameScreen host;

   public SelectionPanel(GameScreen host) {
      this.highlightColor = com.badlogic.gdx.graphics.b.f.c().b(1.0F, 1.0F, 1.0F, 0.9F);
      this.hideTopTask = new ah.a() {
         @Override
         public final void run() {
            SelectionPanel.this.titleVisible = false;
            SelectionPanel.fadeOut(SelectionPanel.this.titleLabel);
            SelectionPanel.fadeIn(SelectionPanel.this.cursorGroup);
         }
      };
      this.hideBottomTask = new ah.a() {
         @Override
         public final void run() {
            SelectionPanel.this.bottomActive = false;
            SelectionPanel.fadeOut(SelectionPanel.this.fadeLabel);
         }
      };
      this.host = host;
      // The parts: a handle at each end of a selection, with the Cut and Copy bar over the top of
      // the page and the field's text above the field; at the cursor, a handle under the Paste
      // button. setModel tints the handles and the bar with the field's selection colour.
      this.startHandle = handle(new StartHandleDrag(this, host, 0));
      this.endHandle = handle(new EndHandleDrag(this, host, 0));
      this.midHandle = handle(new CursorHandleDrag(this, host, 0));
      // Each selection handle sits inside its own group, and updatePositions places the groups
      // rather than the handles.
      this.topCursor = new com.badlogic.gdx.f.a.e();
      this.topCursor.c(this.startHandle);
      this.bottomCursor = new com.badlogic.gdx.f.a.e();
      this.bottomCursor.c(this.endHandle);
      this.cutButton = button("Cut", ButtonStyleFactory.Placement.LEFT, new CutClick(this, host, 0));
      this.copyButton = button("Copy", ButtonStyleFactory.Placement.RIGHT, new CopyClick(this, host, 0));
      this.pasteButton = button("Paste", ButtonStyleFactory.Placement.ISOLATED, new PasteClick(this, host, 0));
      this.backdrop = host.assets.builder.progressFactory.createEmptyDrawable(com.badlogic.gdx.graphics.b.c);
      this.cursorGroup = new w();
      this.cursorGroup.b(this.backdrop);
      this.cursorGroup.e(this.cutButton);
      this.cursorGroup.e(this.copyButton);
      this.cursorGroup.a(0.0F, ScreenScale.scaledWidth - host.spacing(), ScreenScale.baseWidth, host.spacing());
      this.titleLabel = new j("", host.assets.builder.newLabelStyle(AvatarSize.MEDIUM, com.badlogic.gdx.graphics.b.c,
            host.assets.createWhiteImage(this.highlightColor)));
      this.fadeLabel = new aa();
      this.fadeLabel.c(this.pasteButton);
      this.fadeLabel.c(this.midHandle);
      this.fadeLabel.M();
      this.c(this.topCursor);
      this.c(this.bottomCursor);
      this.c(this.cursorGroup);
      this.c(this.titleLabel);
      this.c(this.fadeLabel);
      // Every part starts in its reset state with both flags false until the first refresh.
      this.hideAll();
   }

   private com.badlogic.gdx.f.a.b.h handle(ButtonListener dragListener) {
      com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable knob = this.host.assets.createWhiteImage(com.badlogic.gdx.graphics.b.c);
      knob.a(rowHeight, rowHeight);
      com.badlogic.gdx.f.a.b.h handle = new com.badlogic.gdx.f.a.b.h(knob);
      handle.a(dragListener);
      return handle;
   }

   private TextButton button(String text, ButtonStyleFactory.Placement placement, ButtonListener tapListener) {
      TextButton button = new TextButton(text, this.host.styles.skin.getPanelActor(ButtonStyleFactory.Tone.DARK, Size.MEDIUM, placement));
      button.a(tapListener);
      return button;
   }

   /**
    * Needs current to be set, since it is read without a null check; it ends by calling
    * updatePositions whichever states were found.
    */
   public final void refresh() {
      String trimTitle;
      if (this.current.isVisible()) {
         trimTitle = abbreviate(this.current.getTitle());
         this.titleLabel.a(trimTitle);
         this.titleLabel.C();
         if (!this.topActive) {
            this.topActive = true;
            fadeIn(this.topCursor);
            fadeIn(this.bottomCursor);
         }

         if (!this.titleVisible) {
            this.titleVisible = true;
            fadeIn(this.titleLabel);
         }

         // Sets cursorGroup.q.L to 0 on each visible refresh; the bar is faded in again only
         // through hideTopTask.
         this.cursorGroup.q.L = 0.0F;
         if (this.bottomActive) {
            this.bottomActive = false;
            fadeOut(this.fadeLabel);
         }

         ai.a(this.hideTopTask, 0.6F);
      } else {
         this.hideTopCursors();
      }

      // Loading takes precedence over visibility: with isVisible and isLoading both true, the
      // selection set fades in and straight back out, and fadeLabel fades out and then in again,
      // leaving only the Paste group active.
      if (this.current.isLoading()) {
         if (this.topActive) {
            this.topActive = false;
            this.titleVisible = false;
            fadeOut(this.topCursor);
            fadeOut(this.bottomCursor);
            fadeOut(this.titleLabel);
         }

         if (!this.bottomActive) {
            this.bottomActive = true;
            fadeIn(this.fadeLabel);
         }

         ai.a(this.hideBottomTask, 2.0F);
      } else {
         this.hideBottomCursor();
      }

      this.updatePositions();
   }

   /**
    * Does nothing unless a set is active. The start x is shifted by startHandle.j_2 here, and
    * StartHandleDrag adds the same amount back before mapping a drag to an index.
    */
   public final void updatePositions() {
      if (this.topActive || this.bottomActive) {
         float scrollOffsetX = 0.0F;
         float scrollOffsetY = 0.0F;
         float[] verts = this.current.getSelectionStartPos();
         float[] cols = this.current.getSelectionEndPos();
         float topX = verts[0] - this.startHandle.j_2 + scrollOffsetX;
         float topY = verts[1] - scrollOffsetY;
         float rightX = cols[0] - scrollOffsetX;
         float rightY = cols[1] - scrollOffsetY;
         ((com.badlogic.gdx.f.a.b_2)this.current).c(tmpVec.a(0.0F, 0.0F));
         topX += tmpVec.d;
         topY += tmpVec.e;
         rightX += tmpVec.d;
         rightY += tmpVec.e;
         // The allowed y range runs from upperLimit (getScrollX minus 5) up to lowerLimit
         // (getScrollY plus 5). With scrollY 100 and scrollX 20 the range is 15 to 105, so a start
         // y of 50 sets startHandle.f_3 true, while 110 puts topCursor at 105 and sets it false.
         float lowerLimit = this.current.getScrollY() + 5.0F;
         float upperLimit = this.current.getScrollX() - 5.0F;
         if (this.topActive) {
            this.topCursor.a(topX, Math.min(topY, lowerLimit));
            this.bottomCursor.a(rightX, rightY);
            if (!(topY > lowerLimit) && !(topY < upperLimit)) {
               this.startHandle.f_3 = true;
            } else {
               // A start y below the range is moved to lowerLimit as well, the same place used for
               // one above it.
               if (topY < upperLimit) {
                  this.topCursor.a(topX, lowerLimit);
               }

               this.startHandle.f_3 = false;
            }

            if (!(rightY > lowerLimit) && !(rightY < upperLimit)) {
               this.endHandle.f_3 = true;
            } else {
               this.endHandle.f_3 = false;
            }

            this.titleLabel.a(ScreenScale.halfBaseWidth, this.current.getScrollY() + Sizes.largeTextSize * 2.0F, 4);
         }

         if (this.bottomActive) {
            // The Paste group follows the selection end point, the same coordinates bottomCursor
            // uses, and its f_3 follows the same y range as the handles.
            this.fadeLabel.a(rightX, rightY, 4);
            if (rightY > lowerLimit || rightY < upperLimit) {
               this.fadeLabel.f_3 = false;
               return;
            }

            this.fadeLabel.f_3 = true;
         }
      }

   }

   private static void fadeIn(com.badlogic.gdx.f.a.b_2 actor) {
      // Groups of type e start from l.c and other actors from l.a, while fadeOut uses l.b for
      // every actor.
      com.badlogic.gdx.f.a.l target = actor instanceof com.badlogic.gdx.f.a.e ? com.badlogic.gdx.f.a.l.c : com.badlogic.gdx.f.a.l.a;
      actor.H_();
      actor.a(com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.a(target),
            com.badlogic.gdx.f.a.a.a.b(0.2F, com.badlogic.gdx.math.e.e)));
   }

   private static void fadeOut(com.badlogic.gdx.f.a.b_2 actor) {
      actor.H_();
      actor.a(com.badlogic.gdx.f.a.a.a.b(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.l.b),
            com.badlogic.gdx.f.a.a.a.a(0.2F, com.badlogic.gdx.math.e.e)));
   }

   private static String abbreviate(String name) {
      String trimSpaces = TextWrapper.insertSpaces(name);
      // Text over 30 characters keeps its first and last 15 around " ... ", so a 40-character
      // title becomes 35 characters; 30 or fewer pass through unchanged.
      if (trimSpaces.length() > 30) {
         String trimmed = trimSpaces.substring(0, 15) + " ... " + trimSpaces.substring(trimSpaces.length() - 15, trimSpaces.length());
         return trimmed;
      } else {
         return trimSpaces;
      }
   }

   @Override
   public final void a(float delta) {
      super.a(delta);
      // The Paste button shows only while the clipboard value is not null.
      if (g_2.a.e().a() == null) {
         this.pasteButton.f_3 = false;
      } else {
         this.pasteButton.f_3 = true;
      }

   }

   public final void setModel(RowCallbacks selected) {
      // Passing the model already shown does nothing, so colours and flags survive repeated calls;
      // a new model gets the tint and then a full hideAll.
      if (selected != this.current) {
         this.current = selected;
         this.host.stage.b(this);
         // One colour object, taken from the selection's g.j and passed through c() and b(0.8,
         // 0.8, 0.8, 0.9), is given to all three handles and the backdrop.
         com.badlogic.gdx.graphics.b startColor = ((com.badlogic.gdx.f.a.c.j)selected.getPosition().selection).g.j.c().b(0.8F, 0.8F, 0.8F, 0.9F);
         this.startHandle.a(startColor);
         this.endHandle.a(startColor);
         this.midHandle.a(startColor);
         this.backdrop.g.a(startColor);
         this.hideAll();
      }
   }

   /**
    * Compares by identity, so a different but equal model does not count as shown.
    */
   public final boolean isShowing(RowCallbacks actor) {
      return this.current == actor;
   }

   public final void clearModel() {
      // Acts only while a model is set, so a second call skips hideAll and l_.
      if (this.current != null) {
         this.current = null;
         this.hideAll();
         this.l_();
      }
   }

   /**
    * Clearing both flags makes the next visible refresh run its fade-ins again; unlike refresh,
    * this resets the four actors through resetActor rather than calling fadeOut.
    */
   public final void hideTopCursors() {
      ai.b(this.hideTopTask);
      this.topActive = false;
      this.titleVisible = false;
      resetActor(this.cursorGroup);
      resetActor(this.topCursor);
      resetActor(this.bottomCursor);
      resetActor(this.titleLabel);
   }

   public final void hideBottomCursor() {
      ai.b(this.hideBottomTask);
      this.bottomActive = false;
      resetActor(this.fadeLabel);
   }

   private static void resetActor(com.badlogic.gdx.f.a.b_2 actor) {
      actor.H_();
      actor.q.L = 0.0F;
      actor.e_3 = com.badlogic.gdx.f.a.l.b;
   }

   final void hideAll() {
      this.hideTopCursors();
      this.hideBottomCursor();
   }

   static {
      rowHeight = Sizes.avatarHeight;
      rowSpacing = SelectionPanel.rowHeight * 6.0F / 5.0F;
   }

   static final class StartHandleDrag extends ButtonListener {
      float startX;
      float startY;
      final SelectionPanel panel;

      public StartHandleDrag(SelectionPanel panel, GameScreen screen, int mode) {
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
         // j_2 is added back to undo the shift applied in updatePositions; the point then goes
         // through current.b before cursorIndexAt maps it to an index.
         SelectionPanel.tmpVec.a(SelectionPanel.tmpVec.d + this.panel.startHandle.j_2, SelectionPanel.tmpVec.e);
         ((com.badlogic.gdx.f.a.b_2)this.panel.current).b(SelectionPanel.tmpVec);
         int hoverIndex = this.panel.current.cursorIndexAt(SelectionPanel.tmpVec);
         int selectedIndex = this.panel.current.getSelectionStart();
         int caret = this.panel.current.getCaretPosition();
         int farEnd = Math.max(caret, selectedIndex);
         // Keeps the start at least one before the far end: caret 10, selection start 4 and hover
         // 12 give farEnd 10, start 9 and end 10, while hover 3 gives start 3.
         int selIndex = Math.min(hoverIndex, farEnd - 1);
         this.panel.current.setSelectionStart(selIndex);
         this.panel.current.setSelectionEnd(farEnd);
      }
   }

   static final class EndHandleDrag extends ButtonListener {
      float startX;
      float startY;
      final SelectionPanel panel;

      public EndHandleDrag(SelectionPanel panel, GameScreen screen, int mode) {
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
         // Sets tmpVec to its own values, so unlike the start handle no j_2 offset is applied.
         SelectionPanel.tmpVec.a(SelectionPanel.tmpVec.d, SelectionPanel.tmpVec.e);
         ((com.badlogic.gdx.f.a.b_2)this.panel.current).b(SelectionPanel.tmpVec);
         int newIndex = this.panel.current.cursorIndexAt(SelectionPanel.tmpVec);
         int selectedIndex = this.panel.current.getSelectionStart();
         int caret = this.panel.current.getCaretPosition();
         int nearEnd = Math.min(caret, selectedIndex);
         // The moving index stays at least one past the near end and goes to setSelectionStart,
         // with the near end going to setSelectionEnd; caret 4, start 10 and new index 2 give
         // start 5 and end 4.
         int selIndex = Math.max(newIndex, nearEnd + 1);
         this.panel.current.setSelectionStart(selIndex);
         this.panel.current.setSelectionEnd(nearEnd);
      }
   }

   static final class CursorHandleDrag extends ButtonListener {
      float startX;
      float startY;
      final SelectionPanel panel;

      public CursorHandleDrag(SelectionPanel panel, GameScreen screen, int mode) {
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
         // Dragging the middle handle drops any selection and moves only the cursor.
         this.panel.current.clearSelection();
         this.panel.current.setCursorPosition(newIndex);
      }
   }

   /**
    * Click listener of Cut: cuts the selection and then hides every cursor.
    */
   static final class CutClick extends ButtonListener {
      final SelectionPanel panel;

      public CutClick(SelectionPanel panel, GameScreen screen, int mode) {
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

   /**
    * Click listener of Copy: copies the selection and then hides every cursor.
    */
   static final class CopyClick extends ButtonListener {
      final SelectionPanel panel;

      public CopyClick(SelectionPanel panel, GameScreen screen, int mode) {
         super(screen, mode);
         this.panel = panel;
      }

      @Override
      public final void a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
         super.a(event, x, y, pointer, button);
         this.panel.current.copySelection();
         this.panel.hideAll();
      }
   }

   static final class PasteClick extends ButtonListener {
      final SelectionPanel panel;

      public PasteClick(SelectionPanel panel, GameScreen screen, int mode) {
         super(screen, mode);
         this.panel = panel;
      }

      @Override
      public final void a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
         super.a(event, x, y, pointer, button);
         this.panel.current.insertText(g_2.a.e().a(), true);
         // Clearing the clipboard also hides pasteButton on the next update.
         g_2.a.e().a((String)null);
         this.panel.hideAll();
      }
   }
}
