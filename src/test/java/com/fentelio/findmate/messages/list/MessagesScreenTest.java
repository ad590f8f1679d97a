/*
 * Tests the conversation list. User 10 is made a member and marks one user as favorite and another
 * as interest before signing in; messages then arrive through the test server. Row positions are
 * compared with the tab bar's y minus multiples of Assets.ROW_SPAN to check newest-first order.
 * row() finds a conversation row by the name it shows, and at() tests a row's top edge within one
 * pixel.
 */
package com.fentelio.findmate.messages.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.f.a.b_2;
import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.chat.bubble.Chats;
import com.fentelio.findmate.model.ChatMessage.MessageStatus;
import com.fentelio.findmate.screen.ScreenManager.Screen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The conversation list with its tabs All, Interests and Favorites. */
@RunWith(RobolectricTestRunner.class)
public class MessagesScreenTest {
	private static ChatMessageRow row(AppDriver app, String name) {
		return (ChatMessageRow) app.get(name).b_3;
	}

	/** Whether the named user's row has its top at y. */
	private static boolean at(AppDriver app, String name, float y) {
		float[] b = AppDriver.bounds(row(app, name));
		// b[1] + b[3] is the row's top (y plus height); a gap under 1 counts as a match.
		return Math.abs(b[1] + b[3] - y) < 1;
	}

	@Test
	public void tabsFilterTheConversationsANewMessageComesOnTopUnreadAndATapOpensTheChat() throws Exception {
		AppDriver app = AppDriver.startWithServer();
		try {
			// From another of his devices Jack, a member, favorites Ann and is interested in Bea; signed in, he gets a
			// message from each, then writes to Dana (from that device), who reads it
			Chats.member(app, 10);
			app.post(10, "api/interact/favorite", "{\"userId\":1}");
			app.post(10, "api/interact/interest", "{\"userId\":2}");
			app.signIn("jack");
			Chats.write(app, 1, 10, "From Ann");
			Chats.write(app, 2, 10, "From Bea");
			Chats.write(app, 10, 4, "Hey Dana");
			app.post(4, "api/message/seen/3", "{}");
			app.swipe(2, 1000, 800, 1000);
			app.tap("Messages");

			app.settle("You: Hey Dana");
			// Dana's row must reach the seen status once the seen post has been processed.
			app.until(() -> row(app, "Dana").message.message.status == MessageStatus.USERS_SENT_SEEN, 5000);
			// Newest first, from right under the tabs down (once the rows have slid into place)
			float tabs = AppDriver.bounds(app.get("All"))[1];
			app.until(() -> at(app, "Dana", tabs) && at(app, "Bea", tabs - Assets.ROW_SPAN) && at(app, "Ann", tabs - 2 * Assets.ROW_SPAN), 5000);

			app.tap("Interests");
			app.settle("Bea");
			// Interests shows only the interest conversation, and Favorites only the favorite one.
			assertNull(app.find("Ann"));
			app.tap("Favorites");
			app.settle("Ann");
			assertNull(app.find("Bea"));
			app.tap("All");

			Chats.write(app, 3, 10, "Hi Jack");
			app.settle("Hi Jack");
			ChatMessageRow cleo = row(app, "Cleo");
			// A message from a new sender arrives unread, and its row then moves to the top, right
			// under the tabs.
			assertEquals(MessageStatus.FRIENDS_NOT_READ, cleo.message.message.status);
			app.until(() -> at(app, "Cleo", tabs), 5000);

			app.tap(cleo);
			app.waitFor("Hi Jack");
			// Tapping the row opens the chat screen under the list.
			assertEquals(Screen.CHATLIST__CHAT, app.game.navigator.currentScreen);
		} finally {
			app.stop();
		}
	}
}
