/*
 * Opens Shuffle directly through the navigator. One test runs with the server: it drags the
 * focused card onto the heart and checks that the next card takes its place. The other runs
 * without a server and checks that the button comes back after the search fails.
 */
package com.fentelio.findmate.screens2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.f.a.b_2;
import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.citysearch.RotationHintWidget;
import com.fentelio.findmate.screen.ScreenManager;
import com.fentelio.findmate.ui.base.BaseButton;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Shuffle screen, opened through its Screen.SHUFFLE entry, deals cards of the server's users and likes a card dropped on the heart. */
@RunWith(RobolectricTestRunner.class)
public class ShuffleScreenTest {
	@Test
	public void shuffleDealsTheServersUsersAndACardDroppedOnTheHeartLeaves() throws Exception {
		AppDriver app = AppDriver.startWithServer();
		try {
			app.game.navigator.navigateTo(ScreenManager.Screen.SHUFFLE);
			app.idle(1000);
			app.tap("Shuffle");
			// A search with no filters: all 18 users, the most recently active (Hana, Ann, Eva ...) first and focused.
			app.until(() -> app.find("Hana") != null && app.find("Ann") != null, 10000);
			// Lets the dealt cards settle before their bounds are measured.
			app.idle(2000);
			float[] hana = AppDriver.bounds(card(app, "Hana"));
			// Drops the card at (300, 250), where the heart lies.
			app.drag(hana[0] + hana[2] / 2, hana[1] + hana[3] / 2, 300, 250, null);
			app.idle(2000);
			assertNull(app.find("Hana"));
			// Ann's card moves into the focused place.
			assertEquals(hana[1], AppDriver.bounds(card(app, "Ann"))[1], 1);
		} finally {
			app.stop();
		}
	}

	@Test
	public void aShuffleWhoseSearchFailsGivesTheButtonBack() {
		// No server is started here, so the search cannot succeed.
		AppDriver app = AppDriver.start();
		try {
			app.game.navigator.navigateTo(ScreenManager.Screen.SHUFFLE);
			app.idle(1000);
			app.tap("Shuffle");
			BaseButton button = (BaseButton) app.get("Shuffle").b_3;
			// r() is true right after the tap and must turn false within 20 seconds.
			assertTrue(button.r());
			app.until(() -> !button.r(), 20000);
		} finally {
			app.stop();
		}
	}

	private static b_2 card(AppDriver app, String name) {
		b_2 actor = app.get(name);
		while (!(actor instanceof RotationHintWidget)) actor = actor.b_3;
		return actor;
	}
}
