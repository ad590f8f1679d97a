/*
 * Records views of user 10 through the server, signs in as that user and checks the Views page.
 * Viewers must appear newest first with recent times, a live view must arrive while the page is
 * open, and the card opened earlier must appear under My Views.
 */
package com.fentelio.findmate.screens2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.photo.viewer.Card;
import com.fentelio.findmate.screen.ui.userlist.Cards;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Views, with who viewed me (sync, then live) and whom I viewed. */
@RunWith(RobolectricTestRunner.class)
public class ProfileViewsScreenTest {
	@Test
	public void viewedMeListsTheViewersWithTheirTimesAndMyViewsTheCardsIOpened() throws Exception {
		AppDriver app = AppDriver.startWithServer();
		try {
			app.post(2, "api/profile/get/10", "{}"); // Bea, then Dana, view Jack's profile
			app.post(4, "api/profile/get/10", "{}");
			app.signIn("jack");
			float[] label = AppDriver.bounds(app.waitFor("Villeurbanne"));
			// Opening this card records a view, which My Views lists later.
			app.tapAt(label[0] + label[2] / 2, label[1] + label[3] + 150);
			Card.await(app, "Hana");
			app.back();
			Cards.open(app, "Views");
			Cards.await(app, "Dana", "Bea");
			// The label itself serves as the failure message so a failure shows it; recent views
			// must not read in years.
			assertFalse(Cards.time(app, "Bea"), Cards.time(app, "Bea").contains("year"));
			app.post(5, "api/profile/get/10", "{}"); // Eva views him while he looks
			// The newest viewer joins at the top of the list.
			Cards.await(app, "Eva", "Dana", "Bea");
			assertFalse(Cards.time(app, "Eva"), Cards.time(app, "Eva").contains("year"));
			app.tap("My Views");
			Cards.await(app, "Hana");
			// The second tab (page index 1) makes My Views the active list.
			ProfileViewsScreen screen = app.game.navigator.profileViewsScreen;
			assertSame(screen.myViewsTab, Cards.field(screen, "currentTab"));
		} finally {
			app.stop();
		}
	}
}
