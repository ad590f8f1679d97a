/*
 * Reads and works the profile card that the people lists open: which user it shows, a wait until
 * it has finished loading, and a drag of its reaction bubble.
 */
package com.fentelio.findmate.photo.viewer;

import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.model.UserProfile;

/** Test helper: another user's card as the people lists open it, and its reaction bubble. */
public final class Card {
	private Card() {
	}

	/** The user whose card is open (null when none). */
	public static UserProfile user(AppDriver app) {
		return app.game.cardsView.getDetailPanel(false).activeProfile.currentPage;
	}

	/** Waits until the card of this user is open and loaded, and its profile requests answered (a late answer would undo a reaction). */
	public static void await(AppDriver app, String name) {
		// Ready means a user is shown, the first name matches and the loading text is gone. quiet
		// and a further second of idling then let replies still in flight arrive before the caller
		// reacts.
		app.until(() -> user(app) != null && name.equals(user(app).firstName) && app.find("Fetching Profile...") == null, 10000);
		app.quiet();
		app.idle(1000);
	}

	/** Drags the reaction bubble to the heart (left, dx < 0), the star (up, dy > 0) or the thumbs (right, dx > 0), and lets go. */
	public static void react(AppDriver app, float dx, float dy) {
		float[] bubble = AppDriver.bounds(app.game.cardsView.getDetailPanel(false).reactions.t.a(0));
		// Bounds are x, y, width, height, so this is the bubble's centre.
		float x = bubble[0] + bubble[2] / 2, y = bubble[1] + bubble[3] / 2;
		// The end x is kept within 5..1075 and the end y capped at 1900: a bubble centred at x
		// 1000, dragged with dx 200, ends at x 1075.
		app.drag(x, y, Math.max(5, Math.min(1075, x + dx)), Math.min(1900, y + dy), null);
	}
}
