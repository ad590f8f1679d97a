/*
 * Seeds four interest records through the server, signs in as user 10 and checks the list on each
 * tab of the Interests page, then checks that the third tab leaves the Matches panel active.
 */
package com.fentelio.findmate.screens.interests;

import static org.junit.Assert.assertSame;

import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.screen.ui.userlist.Cards;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Interests & Matches, filled by the sync from the interests on the server. */
@RunWith(RobolectricTestRunner.class)
public class InterestsScreenTest {
	@Test
	public void eachTabListsItsUsersAndMatchesAreTheInterestsBothWays() throws Exception {
		AppDriver app = AppDriver.startWithServer();
		try {
			app.post(2, "api/interact/interest", "{\"userId\":10}"); // Bea and Jack, both ways
			app.post(10, "api/interact/interest", "{\"userId\":2}");
			app.post(4, "api/interact/interest", "{\"userId\":10}"); // Dana in Jack only
			app.post(10, "api/interact/interest", "{\"userId\":3}"); // Jack in Cleo only
			app.signIn("jack");
			Cards.open(app, "Interests");
			Cards.await(app, "Cleo", "Bea");
			app.tap("Interested in Me");
			// Interested in Me lists those who posted an interest in user 10: Dana and Bea.
			Cards.await(app, "Dana", "Bea");
			app.tap("Matches");
			// Only Bea's interest runs both ways, so Matches holds her alone.
			Cards.await(app, "Bea");
			// The third tab (page index 2) makes the Matches list the active one.
			InterestsScreen screen = app.game.navigator.interestsScreen;
			// This compares identity, not equality: both fields must hold the very same panel
			// object.
			assertSame(Cards.field(screen, "matchesPanel"), Cards.field(screen, "activePanel"));
		} finally {
			app.stop();
		}
	}
}
