package com.fentelio.findmate.photo.viewer;

import com.fentelio.findmate.screen.GameScreen;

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
	 * Hides every child but leaves the header itself opaque; touches are switched by the same flag
	 * the tab crossfades use.
	 */
	final void resetAlpha() {
		for(com.badlogic.gdx.f.a.b_2 child : t) {
			child.q.L = 0f;
		}
		
		q.L = 1f;
		
		e_3 = com.badlogic.gdx.f.a.l.b;
	}
	
	final void refresh() {
		refreshIcon();
		// Needs host.contact to be set.
		nameLabel.a((CharSequence) host.contact.name);
		countLabel.a((CharSequence) String.valueOf(host.contact.count));
	}
	
	final void refreshIcon() {
		iconWidget.a(context.resources.images.icons.get(host.contact.iconId));
	}
	
}
