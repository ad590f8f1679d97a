package com.fentelio.findmate.photo.viewer;

import com.fentelio.findmate.client.ClientContext;
import com.fentelio.findmate.common.style.Dimensions;
import com.fentelio.findmate.common.style.FontSize;

/**
 * Tappable notice, one padding in from each side of the panel, that opens the membership screen.
 */
public final class MembershipNotice extends com.badlogic.gdx.f.a.e {

	private final com.badlogic.gdx.f.a.b.j notice;
	
	MembershipNotice(final ClientContext context) {
		super();

		final float width = ProfileScreen.leftPad - Dimensions.padding*2;
		final float border = Dimensions.margin*0.6f;
		
		final com.badlogic.gdx.f.a.c.j background = context.ui.skin.drawables.circle((int) (
				border),
				com.badlogic.gdx.graphics.b.s);
		notice = context.ui.skin.button(
				"Membership required to see messages",
				FontSize.SMALL, com.badlogic.gdx.graphics.b.b, background);
		notice.d(true);
		notice.d(width);
		notice.e(1);
		notice.u.i = true;
		notice.a(new Runnable() {
			
			@Override
			public final void run() {
				context.navigator.membership.open();
			}
		}, true, 0);
		
		c(notice);
		
		// Height zero; the fixed width is what sizes this group.
		c(width, 0);
		
	}
		
}
