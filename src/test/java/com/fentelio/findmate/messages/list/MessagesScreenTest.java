package com.fentelio.findmate.messages.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.f.a.b_2;
import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.chat.bubble.Chats;
import com.fentelio.findmate.model.ChatMessage.MessageStatus;
import com.fentelio.findmate.screen.ScreenManager.Screen;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J21: the conversation list with its tabs All, Interests and Favorites. */
@RunWith(RobolectricTestRunner.class)
public class MessagesScreenTest {
	private static ChatMessageRow row(AppDriver app, String name) {
		return (ChatMessageRow) app.get(name).b_3;
	}

	@Test
	public void j21TabsFilterTheConversationsANewMessageComesOnTopUnreadAndATapOpensTheChat() throws Exception {
		AppDriver app = AppDriver.startWithServer();
		try {
			// Before Jack signs in: he favorites Ann and is interested in Bea; both write to him; he writes to Dana, who reads it
			app.post(10, "api/interact/favorite", "{\"userId\":1}");
			app.post(10, "api/interact/interest", "{\"userId\":2}");
			Chats.write(app, 1, 10, "From Ann");
			Chats.write(app, 2, 10, "From Bea");
			Chats.write(app, 10, 4, "Hey Dana");
			app.post(4, "api/message/seen/3", "{}");
			app.signIn("jack");
			app.swipe(2, 1000, 800, 1000);
			app.tap("Messages");

			app.settle("Dana");
			assertEquals(MessageStatus.USERS_SENT_SEEN, row(app, "Dana").message.message.status);
			app.get("You: Hey Dana");
			float[] dana = AppDriver.bounds(row(app, "Dana")), bea = AppDriver.bounds(row(app, "Bea")), ann = AppDriver.bounds(row(app, "Ann"));
			assertEquals("the newest row is right under the tabs", AppDriver.bounds(app.get("All"))[1], dana[1] + dana[3], 1);
			assertTrue("newest first", dana[1] > bea[1] && bea[1] > ann[1]);

			app.tap("Interests");
			app.settle("Bea");
			assertNull(app.find("Ann"));
			app.tap("Favorites");
			app.settle("Ann");
			assertNull(app.find("Bea"));
			app.tap("All");

			Chats.write(app, 3, 10, "Hi Jack");
			app.settle("Hi Jack");
			ChatMessageRow cleo = row(app, "Cleo");
			assertEquals(MessageStatus.FRIENDS_NOT_READ, cleo.message.message.status);
			assertTrue("on top", AppDriver.bounds(cleo)[1] > AppDriver.bounds(row(app, "Dana"))[1]);

			app.tap(cleo);
			app.waitFor("Hi Jack");
			assertEquals(Screen.CHATLIST__CHAT, app.game.navigator.currentScreen);
		} finally {
			app.stop();
		}
	}
}
