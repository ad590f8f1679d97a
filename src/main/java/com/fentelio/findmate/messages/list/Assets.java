/*
 * Holds the sizes and drawables shared by the message list rows. The static sizes are computed
 * once when the class loads. The instance drawables and styles stay unset until
 * MessagesScreen.build assigns them.
 */
package com.fentelio.findmate.messages.list;

import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.c.g;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.ui.style.Sizes;

final class Assets {

  static final float ROW_HEIGHT =
      ScreenScale.clampFontSize(220.0F, 0, ScreenScale.FontSize.LARGE);
  static final float ROW_PADDING = Sizes.mediumTextSize;
  /**
   * Vertical space taken by one row: ROW_HEIGHT plus ROW_PADDING above and below.
   */
  static final float ROW_SPAN = ROW_HEIGHT + 2 * ROW_PADDING;
  static final float ICON_SIZE = Sizes.avatarHeightSmall;
  /**
   * Four fifths of ICON_SIZE; an ICON_SIZE of 50 gives a badge of 40.
   */
  static final float BADGE_SIZE = ICON_SIZE * 0.8f;
  static final com.badlogic.gdx.graphics.b PALE_RED =
      new com.badlogic.gdx.graphics.b(1.0F, 0.9F, 0.9F, 1.0F);

  g avatarIcon;
  g placeholderIcon;
  g clockFace;
  g alertIcon; // @ icons/small/exclamation-mark-icon
  g tickIcon; // @ icons/tick-icon
  g trashIcon; // @ icons/trash-icon
  j.a smallLabelStyle;
  j.a smallBadgeStyle;
  j.a mediumLabelStyle;
  j.a mediumBadgeStyle;
  j.a avatarStyle;

  final GameScreen context;
  private final MessagesScreen screen;

  Assets(GameScreen context, MessagesScreen screen) {
    this.context = context;
    this.screen = screen;
  }
}
