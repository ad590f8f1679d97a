/*
 * Builds a fixed-width notice on a rounded background telling the user that messages need a
 * membership; when the label's runnable fires, the membership service shows the membership offer.
 * Its width is the card width less Sizes.padding on each side, and the group takes that width.
 */
package com.fentelio.findmate.photo.viewer;

import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.AvatarSize;

public final class MembershipNotice extends com.badlogic.gdx.f.a.e {

	private final com.badlogic.gdx.f.a.b.j notice;
	
	MembershipNotice(final GameScreen context) {
		super();

		final float width = ProfileScreen.leftPad - Sizes.padding*2;
		// The rounded drawable's radius is 0.6 of the edge margin, cut to an int: 20 gives 12.
		final float border = Sizes.edgeMargin*0.6f;
		
		final com.badlogic.gdx.f.a.c.j background = context.assets.builder.imageFactory.createRoundedDrawable((int) (
				border),
				com.badlogic.gdx.graphics.b.s);
		notice = context.assets.builder.newRightTextLabel(
				"Membership required to see messages",
				AvatarSize.SMALL, com.badlogic.gdx.graphics.b.b, background);
		notice.d(true);
		notice.d(width);
		notice.e(1);
		notice.u.i = true;
		notice.a(new Runnable() {
			
			@Override
			public final void run() {
				context.serviceLocator.membershipService.showMembership();
			}
		}, true, 0);
		
		c(notice);
		
		c(width, 0);
		
	}
		
}
