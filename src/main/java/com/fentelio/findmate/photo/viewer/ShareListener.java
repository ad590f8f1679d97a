/*
 * Listener for the share row. On one event it records the current page's id as eventValue. On the
 * other it builds ProfileMenu.profileLink for that page and passes it to the social platform's
 * shareLink, with a ShareResultHandler that wraps the same SocialService.
 */
package com.fentelio.findmate.photo.viewer;

import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.core.service.SocialService;
import com.fentelio.findmate.ui.ButtonListener;

final class ShareListener extends ButtonListener {
	final ProfileView view;

	ShareListener(ProfileView view, GameScreen game, int id) {
		super(game, id);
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
		SocialService social = view.game.serviceLocator.social;
		String s = ProfileMenu.profileLink(view.context.currentPage);
		social.platform.shareLink(s, new SocialService.ShareResultHandler(social));
	}
}
