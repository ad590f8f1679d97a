/*
 * Builds the options menu for the profile shown on a photo card and hands it to the selection
 * dialog kept on the cards view, which is created on first use and reused after that. show() reads
 * the profile field, so that field must be set first. Each option's action closes the dialog and
 * then calls share() or report() with the profile captured when the menu was built. Sharing passes
 * the profile link to the social platform, and reporting hands the profile to the host's report
 * screen.
 */
package com.fentelio.findmate.photo.viewer;

import android.net.Uri;

import com.fentelio.findmate.core.service.SocialService;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory;
import com.fentelio.findmate.ui.popup.OptionButton;
import com.fentelio.findmate.ui.popup.SelectionDialog;
import com.fentelio.findmate.ui.popup.SelectionDialogData;

/**
 * The options of the profile on the card, offered in the shared selection dialog: share the
 * profile link, report the user (not for the own profile, nor once reported) or close the menu.
 * The caller sets profile before show().
 */
final class ProfileMenu {
	private final GameScreen game;
	private final PhotoScreen host;
	/**
	 * Must be non-null when show() runs, because show() dereferences it at once.
	 */
	UserProfile profile = null;

	ProfileMenu(GameScreen game, PhotoScreen host) {
		this.game = game;
		this.host = host;
	}

	/**
	 * The link of a profile: its name, URL-encoded.
	 */
	static String profileLink(UserProfile profile) {
		// A first name of "Hana Lee" gives a link ending in Hana%20Lee.
		return "https://profiles.example/u/" + Uri.encode(profile.firstName);
	}

	final void share(UserProfile profile) {
		SocialService social = game.serviceLocator.social;
		social.platform.shareLink(profileLink(profile), new SocialService.ShareResultHandler(social));
	}

	final void report(UserProfile profile) {
		// The target is set before show(), so the report screen opens on this profile.
		host.reportScreen.targetUser = profile;
		host.reportScreen.show(host.getCarousel());
	}

	final void show() {
		if (game.cardsView.selectionDialog == null) {
			game.cardsView.selectionDialog = new SelectionDialog(game);
		}
		final SelectionDialog dialog = game.cardsView.selectionDialog;
		// Captured here so that each option acts on this profile even if the field changes before
		// a tap.
		final UserProfile target = profile;
		// The own-profile check compares identity with the cached own profile, not field values.
		final boolean reportable = !target.reported && target != game.serviceLocator.messageCache.ownProfile;
		final OptionButton shareOption = new OptionButton("Share " + target.firstName, false, ButtonStyleFactory.Tone.BLUE, new Runnable() {
			@Override
			public void run() {
				dialog.close(true);
				share(target);
			}
		}, false, Screens.CLICK);
		final OptionButton reportOption = new OptionButton("Report " + target.firstName, false, ButtonStyleFactory.Tone.RED, new Runnable() {
			@Override
			public void run() {
				dialog.close(true);
				report(target);
			}
		}, false, Screens.report);
		final OptionButton closeOption = new OptionButton("Close", false, ButtonStyleFactory.Tone.DARK, new Runnable() {
			@Override
			public void run() {
				dialog.close(true);
			}
		}, false, Screens.BACK);
		SelectionDialogData data = new SelectionDialogData();
		data.screenId = Screens.MENU;
		data.title = target.firstName;
		data.closeOnTouch = true;
		// Without the report option, the menu offers share and close only.
		data.options = reportable ? new OptionButton[]{shareOption, reportOption, closeOption}
				: new OptionButton[]{shareOption, closeOption};
		dialog.setData(data);
	}
}
