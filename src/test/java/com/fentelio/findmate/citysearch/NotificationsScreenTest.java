/*
 * Seeds notices on the test server by posting on behalf of other users, then opens the bell's
 * panel and checks its rows. The rows are a profile view, an interest, a message, and a nudge
 * whose text depends on the signed-in user's description. The posts target user 3, the user who
 * signs in.
 */
package com.fentelio.findmate.citysearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.chat.bubble.Chats;
import com.fentelio.findmate.screen.ScreenManager.Screen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bell opens the notifications panel with what others did and the app's nudges; rows open their page or are flung away. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsScreenTest {
	/**
	 * The nudge for an empty description; the second test checks that it is absent when a short
	 * description exists.
	 */
	static final String NO_DESCRIPTION = "Write a description to let people know who you are, what you like, and what you are looking for";

	@Test
	public void theBellShowsAViewAnInterestAMessageAndANudgeThatOpenTheirPagesOrAreFlungAway() throws Exception {
		AppDriver app = AppDriver.startWithServer();
		try {
			// The empty description is set before sign-in, so the panel offers NO_DESCRIPTION.
			app.post(3, "api/onboarding/dynamicUpdate", "{\"description\":\"\"}");
			app.signIn("cleo");
			app.post(2, "api/profile/get/3", "{}");
			app.post(4, "api/interact/interest", "{\"userId\":3}");
			app.post(10, "api/message/send", "{\"toUserId\":3,\"messageType\":\"text\",\"content\":\"Hello Cleo\",\"instanceId\":\"5\"}");
			// Waits until the local analytics store's unread count is positive, the sign that the
			// message event arrived.
			app.until(() -> app.game.serviceLocator.database.analyticsStore.recordDao.getUnreadCount() > 0, 10000); // the last event came
			app.tapAt(990, 1845); // the bell
			app.get("Hello Cleo");
			app.get("Viewed your profile");
			app.get("Interested you");
			assertTrue("the title is off the panel", AppDriver.bounds(app.get("Notifications"))[0] >= AppDriver.bounds(app.game.bottomBar.track)[0]);

			float[] row = AppDriver.bounds(app.get("Hello Cleo"));
			// Drags leftward across the row's lower part, 20 px above its bottom edge.
			app.swipe(800, row[1] + 20, 250, row[1] + 20);
			assertNull("a row flung left stays", app.find("Hello Cleo"));

			app.tap(NO_DESCRIPTION);
			assertEquals(Screen.PROFILE, app.game.navigator.currentScreen);
			// Tapping the nudge opens the profile and shuts the panel.
			assertTrue(app.game.bottomBar.isAtStart());
		} finally {
			app.stop();
		}
	}

	@Test
	public void aShortDescriptionGetsTheShortNudgeInstead() throws Exception {
		AppDriver app = AppDriver.startWithServer();
		try {
			app.post(3, "api/onboarding/dynamicUpdate", "{\"description\":\"I swim.\"}");
			app.signIn("cleo");
			app.tapAt(990, 1845);
			app.get("Your description is looking a little short, want to tell people a bit more about yourself?");
			assertNull(app.find(NO_DESCRIPTION));

			// After a sign-out the same account counts its notices afresh, not on top of the last ones.
			String count = badge(app);
			Gdx.app.a(() -> app.game.profileLoader.logout());
			app.idle(1000);
			app.signIn("cleo");
			app.idle(1000);
			// The badge text after signing in again must equal its text before the sign-out.
			assertEquals(count, badge(app));
		} finally {
			app.stop();
		}
	}

	private static String badge(AppDriver app) {
		// Reads the badge through two Chats.field lookups: first the startup's totalLabel, then
		// that label's text.
		return Chats.field(Chats.field(app.game.startup, "totalLabel"), "text").toString();
	}
}
