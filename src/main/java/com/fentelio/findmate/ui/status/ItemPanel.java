/*
 * Group holding one SourceBoundImage avatar that follows whichever MessageRow is passed to
 * setItem. setItem clears the overlay on the previous row and registers this panel as the new
 * row's overlay. It then places itself from the row's contentActor and either puts the avatar at
 * (0, 0) or starts it from an earlier spot with an interpolated move. A null row leads to a call
 * of l_() instead.
 */
package com.fentelio.findmate.ui.status;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.ui.action.ActionUtils;
import com.fentelio.findmate.ui.action.Interpolations;
import com.fentelio.findmate.imageclip.CircledImage;
import com.fentelio.findmate.imageclip.SourceBoundImage;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.chat.bubble.MessageRow;

/**
 * panel holding an avatar that is placed next to the selected message row
 */
public final class ItemPanel extends Group {

	public static final float PADDING = Sizes.avatarHeightSmall;

	public static final float ROW_HEIGHT = Sizes.largeTextSize;

	/**
	 * Static and shared by every panel; values are copied out right after each read.
	 */
	private static final Vector2 tmpVector = new Vector2();

	/**
	 * The row whose overlay is this panel; replaced on each setItem call.
	 */
	private MessageRow item = null;

	public final SourceBoundImage avatar;

	public ItemPanel(GameScreen context) {
		super();

		avatar = new SourceBoundImage(context);
		avatar.c(PADDING, PADDING);
		avatar.inFrameBuffer = true;
		avatar.e(true);
		avatar.f(CircledImage.ShapeMode.DARK_OUTLINE);
		c(avatar);

		c(PADDING, PADDING);
	}

	/**
	 * The old row's overlay is cleared before item is replaced, so at most one row has this panel
	 * set as its overlay.
	 */
	public void setItem(MessageRow m, boolean previousWasNull) {
		if(item != null) {
			item.clearOverlay();
		}

		item = m;

		// Starting point used when b_3 is null; otherwise it is replaced by the position read
		// below.
		float x0 = ScreenScale.baseWidth, y0 = ScreenScale.scaledWidth;

		if(m != null) {

			m.setOverlay(this);

			// The anchor sits ROW_HEIGHT left of contentActor.h_3, e.g. h_3 of 300 with a
			// ROW_HEIGHT of 40 gives 260, with i_3 as the other coordinate.
			float x1 = m.contentActor.h_3 - ROW_HEIGHT;
			float y1 = m.contentActor.i_3;

			if(b_3 != null) {
				c(tmpVector.a(0,0));
				x0 = tmpVector.d;
				y0 = tmpVector.e;
			}

			m.a(this, 1);

			// bottom-right alignment
			a(x1, y1, 20);

			// With previousWasNull false the avatar is placed at (0, 0) at once; with it true the
			// point from before the move is mapped through b and used as the avatar's start for
			// the interpolated move.
			if(!previousWasNull) {
				avatar.a(0, 0);
			}
			else {
				b(tmpVector.a(x0,y0));
				x0 = tmpVector.d;
				y0 = tmpVector.e;

				avatar.H_();
				avatar.a(x0,y0);

				avatar.a(ActionUtils.interpolatedMoveTo(Interpolation.h, Interpolations.chain(
						Interpolation.g, Interpolation.M)));
			}

		}
		else {
			l_();
		}
	}

}
