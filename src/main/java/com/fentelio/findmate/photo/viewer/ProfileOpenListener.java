/*
 * Listener for the profile page's menu button. On one event it records the current page's id as
 * eventValue, and on the other it hands that page to the host's profileMenu and shows the menu.
 */
package com.fentelio.findmate.photo.viewer;

import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui.ButtonListener;

final class ProfileOpenListener extends ButtonListener {
	final ProfileView view;

	ProfileOpenListener(ProfileView view, GameScreen game, int index) {
		super(game, index);
		this.view = view;
	}

	@Override
	public final void b(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
		super.b(event, x, y, pointer, button);
		eventValue = view.context.currentPage.id;
	}

	@Override
	public final void a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
		super.a(event, x, y, pointer, button);
		// Assigned before show(), so the stored page is the one current at this moment.
		view.context.screenHost.profileMenu.profile = view.context.currentPage;
		view.context.screenHost.profileMenu.show();
	}
}
