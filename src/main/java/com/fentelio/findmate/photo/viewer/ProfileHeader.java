/*
 * Lays out one header row with a presence icon, the first name and the age, then fills it from
 * host.currentPage. build() has to run before refresh(), refreshIcon() or resetAlpha(), because it
 * creates the widgets those methods use. refresh() and refreshIcon() read host.currentPage, so
 * that field must be set before either is called.
 */
package com.fentelio.findmate.photo.viewer;

import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Sizes;

final class ProfileHeader extends com.badlogic.gdx.f.a.e {

	final GameScreen context;
	final ProfileScreen host;
	
	com.badlogic.gdx.f.a.b.j nameLabel, countLabel;
	com.badlogic.gdx.f.a.b.h iconWidget;
	
	ProfileHeader(final GameScreen context, final ProfileScreen host) {
		this.context = context;
		this.host = host;
	}
	
	/**
	 * Lays the row out once across the card: presence dot, name and, at the right end, the age.
	 * refresh() and refreshIcon() fill it from host.currentPage.
	 */
	final void build(final float rowHeight) {
		final float width = ProfileScreen.leftPad;
		final float margin = Sizes.edgeMargin;
		final float iconSize = rowHeight / 3f;
		// With rowHeight 90, leftPad 600 and margin 20: the icon is 30, the age column 135, and
		// the name is 600-30-135-80 = 355 wide starting at x 70, so it ends at 425, one margin
		// before the age column at 445.
		final float ageWidth = rowHeight * 1.5f;
		c(width, rowHeight);
		iconWidget = new com.badlogic.gdx.f.a.b.h();
		iconWidget.c(iconSize, iconSize);
		// The icon's y is half the row height, so it is centred vertically in the row.
		iconWidget.a(margin, rowHeight / 2f, 8);
		nameLabel = context.assets.builder.newLabel(AvatarSize.LARGE, com.badlogic.gdx.graphics.b.c, 8);
		nameLabel.c(width - iconSize - ageWidth - margin * 4, rowHeight);
		nameLabel.a(margin * 2 + iconSize, 0f);
		countLabel = context.assets.builder.newLabel(AvatarSize.LARGE, com.badlogic.gdx.graphics.b.c, 16);
		countLabel.c(ageWidth, rowHeight);
		countLabel.a(width - margin - ageWidth, 0f);
		c(iconWidget);
		c(nameLabel);
		c(countLabel);
	}

	final void resetAlpha() {
		// Every child gets q.L 0 and the group itself gets 1, then e_3 is set to l.b.
		for(com.badlogic.gdx.f.a.b_2 child : t) {
			child.q.L = 0f;
		}
		
		q.L = 1f;
		
		e_3 = com.badlogic.gdx.f.a.l.b;
	}
	
	final void refresh() {
		refreshIcon();
		// Needs host.currentPage to be set.
		nameLabel.a(host.currentPage.firstName);
		countLabel.a(String.valueOf(host.currentPage.age));
	}
	
	/**
	 * The icon is looked up in the skin's smallIcons by the page's presence value, so a new
	 * presence needs only this call and not a full refresh().
	 */
	final void refreshIcon() {
		iconWidget.a(context.styles.skin.smallIcons.a(host.currentPage.presence));
	}
	
}
