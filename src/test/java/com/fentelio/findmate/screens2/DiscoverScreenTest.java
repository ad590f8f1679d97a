/*
 * Drives the guest welcome screen against the seeded server. The first test checks the order of
 * the loaded entries, taps a drifting card once touchableCard finds one it can reach, and then
 * goes on to search. The second test swipes through every entry to the last one and confirms that
 * one more swipe still leaves the last user shown.
 */
package com.fentelio.findmate.screens2;

import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.f.a.b_2;
import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.imageclip.AvatarImage;
import com.fentelio.findmate.screen.ScreenManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A guest's welcome screen drifts cards of the server's users; a card opens that user's card; "Look Around First" opens search. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverScreenTest {
	@Test
	public void guestBrowsesTheServersUsersThenLooksAround() throws Exception {
		AppDriver app = AppDriver.startWithServer();
		try {
			DiscoverScreen welcome = (DiscoverScreen) app.game.navigator.nodeArray[ScreenManager.Screen.WELCOME_NOT_SIGNED_IN.ordinal()].view;
			app.until(() -> welcome.entries.b > 0, 10000);
			// The guest's search: girls aged 18 to 35 (9 of the 18 seeded users), the most recently active first.
			StringBuilder names = new StringBuilder();
			for (DiscoverScreen.CardEntry entry : welcome.entries) names.append(entry.user.firstName).append(' ');
			assertEquals("Hana Ann Eva Bea Gia Cleo Dana Fay Iris ", names.toString());
			// A one-element array lets the lambda below hand back the card it found, since a
			// lambda cannot assign a local variable.
			b_2[] card = new b_2[1];
			// The cards drift, so this waits until one of them comes within reach.
			app.until(() -> (card[0] = touchableCard(app, welcome)) != null, 15000);
			app.tap(card[0]);
			// The card that opens must show the name of the entry at welcome.index.
			app.waitFor(welcome.entries.a(welcome.index).user.firstName);
			app.back();
			app.tap("Look Around First");
			assertEquals(ScreenManager.Screen.SEARCH, app.game.navigator.currentScreen);
			// Search's own first query: girls aged 18 to 28.
			app.until(() -> app.game.navigator.searchScreen.users.b == 8, 10000);
		} finally {
			app.stop();
		}
	}

	@Test
	public void theLastCardHasNoNextOne() throws Exception {
		AppDriver app = AppDriver.startWithServer();
		try {
			DiscoverScreen welcome = (DiscoverScreen) app.game.navigator.nodeArray[ScreenManager.Screen.WELCOME_NOT_SIGNED_IN.ordinal()].view;
			b_2[] card = new b_2[1];
			app.until(() -> (card[0] = touchableCard(app, welcome)) != null, 15000);
			app.tap(card[0]);
			// Swipes on to the last user (each page is swiped once its user shows), then once more.
			for (int i = 0; i < 20 && welcome.index < welcome.entries.b - 1; i++) {
				app.settle(welcome.entries.a(welcome.index).user.firstName);
				app.swipe(200, 300, 900, 300);
			}
			String last = welcome.entries.a(welcome.entries.b - 1).user.firstName;
			app.settle(last);
			// One more swipe past the last entry; after a second's idle, the last name must still
			// be shown.
			app.swipe(200, 300, 900, 300);
			app.idle(1000);
			app.get(last);
		} finally {
			app.stop();
		}
	}

	/** A drifting card whose centre is on screen, clear of the buttons and of the drawers' edge strips, or null. */
	private static b_2 touchableCard(AppDriver app, DiscoverScreen welcome) {
		for (b_2 actor : welcome.centerPanel.t) {
			float[] b = AppDriver.bounds(actor);
			float x = b[0] + b[2] / 2, y = b[1] + b[3] / 2;
			// A centre between x 200 and x 880 stays clear of the 144-unit edge strips on both
			// sides and of the buttons.
			if (actor instanceof AvatarImage && x > 200 && x < 880) {
				// The card counts as touchable only if following b_3 from the actor that stage.a
				// returns at the card's centre leads back to the card.
				for (b_2 hit = app.game.stage.a(x, y); hit != null; hit = hit.b_3) if (hit == actor) return actor;
			}
		}
		return null;
	}
}
