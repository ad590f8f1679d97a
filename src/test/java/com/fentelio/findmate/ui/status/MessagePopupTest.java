package com.fentelio.findmate.ui.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.f.a.b_2;
import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.chat.bubble.Chats;
import com.fentelio.findmate.chat.bubble.MessageRow;
import com.fentelio.findmate.model.ChatMessage;
import com.fentelio.findmate.model.ChatMessage.MessageStatus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The long-press menu of a message (retry, copy, delete). */
@RunWith(RobolectricTestRunner.class)
public class MessagePopupTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	/** Waits until the bubble with the text shows its message in that status. */
	private void sent(String text, MessageStatus status) {
		app.until(() -> {
			b_2 label = app.find(text);
			ChatMessage message = label == null ? null : ((MessageRow) label.b_3).message;
			return message != null && message.status == status;
		}, 10000);
	}

	@Test
	public void copyThenDeleteRemovesTheMessageHereAndOnTheServer() throws Exception {
		app = Chats.openChatWithAnn();
		Chats.send(app, "Bye Ann");
		sent("Bye Ann", MessageStatus.USERS_SENT_NOT_SEEN);
		app.longPress("Bye Ann", 700);
		assertNull("only a failed message is retried", app.find("Try Again"));
		app.tap("Copy Text");
		assertEquals("Bye Ann", Gdx.app.e().a());

		app.longPress("Bye Ann", 700);
		app.tap("Delete Message");
		app.until(() -> app.find("Bye Ann") == null, 10000);
		app.quiet(); // the row goes at once, before the server has the deletion
		assertFalse(app.post(10, "api/message/loadConversations", "{}").contains("Bye Ann"));
	}

	@Test
	public void aRefusedMessageFailsAndIsSentOnTryAgain() throws Exception {
		app = Chats.openChatWithAnn();
		app.post(1, "api/interact/block", "{\"userId\":10}");
		Chats.send(app, "Still there?");
		sent("Still there?", MessageStatus.USERS_FAILED);

		app.post(1, "api/interact/unblock", "{\"userId\":10}");
		app.longPress("Still there?", 700);
		app.tap("Try Again");
		sent("Still there?", MessageStatus.USERS_SENT_NOT_SEEN);
	}
}
