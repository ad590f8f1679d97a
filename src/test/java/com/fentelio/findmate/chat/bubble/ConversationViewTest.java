/*
 * Drives the chat screen as Jack, user 10, while Ann, user 1, acts through posts to the server.
 * The tests cover a text going from pending to sent to seen and then answered. They also cover
 * what a non-member sees: Ann's text masked and her photo blurred. Two more check a long
 * conversation opening at its end, and a gallery photo whose upload answer is held back and
 * released. Each test stores its AppDriver in app, so the After method stops it whichever step
 * fails.
 */
package com.fentelio.findmate.chat.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.l;
import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.core.widget.ClickableCard;
import com.fentelio.findmate.imageclip.HighlightableView;
import com.fentelio.findmate.model.ChatMessage.MessageStatus;
import com.fentelio.findmate.ui.list.ListItem;
import com.fentelio.text.api.TextSource;
import com.zhihu.matisse.ui.MatisseActivity;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jack chats with Ann, another user of the server, from the conversation list; a member reads her messages. */
@RunWith(RobolectricTestRunner.class)
public class ConversationViewTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	/** The server's conversation of Jack and Ann, as Ann's app loads it. */
	private String conversation() throws Exception {
		// Ann's side of the stored conversation, as JSON text that the tests search for contents
		// and message types.
		return app.post(1, "api/message/loadConversations", "{}");
	}

	@Test
	public void textGoesFromPendingToSentIsReadAndAnsweredWhileSpacesAloneAreNotSent() throws Exception {
		app = Chats.openChatWithAnn();
		b_2 send = Chats.icon(app, "sendIcon");
		app.tap("Send a message...");
		app.type("   ");
		app.idle(500);
		assertEquals("spaces alone bring no send icon", l.b, send.e_3);
		// The trailing space is not kept: the conversation check below finds plain Hi.
		app.type("Hi ");
		app.idle(500);
		app.tap(send);

		MessageRow row = (MessageRow) app.waitFor("Hi").b_3;
		float[] bubble = AppDriver.bounds(row.contentActor);
		// The bubble's x plus width must be at most 1080, the screen width the other tests also
		// use.
		assertTrue("the own bubble ends inside the screen, not at " + (bubble[0] + bubble[2]), bubble[0] + bubble[2] <= 1080);
		// The row's message must reach sent-not-seen within 10 seconds, once the server has taken
		// it.
		app.until(() -> row.message.status == MessageStatus.USERS_SENT_NOT_SEEN, 10000);
		assertTrue("the clock gave way to the tick", row.mediaView.tickIcon.b_3 == row.mediaView);
		assertTrue("stored trimmed", conversation().contains("\"content\":\"Hi\""));
		assertEquals("the field is emptied", "", ((TextSource) app.get("Send a message...")).getTitle());

		// Ann's typing event goes through the realtime endpoint, and the test then waits on the
		// message list's messagePanel.
		app.post(1, "realtime/send", "{\"event\":\"client-typing\",\"toUserId\":10}");
		app.until(() -> ((b_2) Chats.field(app.game.navigator.messageScreen.messageList, "messagePanel")).f_3, 10000);
		// Ann marks the message seen by its server id, which must turn the row's status to seen.
		app.post(1, "api/message/seen/" + row.message.id, "{}");
		app.until(() -> row.message.status == MessageStatus.USERS_SENT_SEEN, 10000);
		Chats.write(app, 1, 10, "How are you?");
		app.waitFor("How are you?");

		// The same chat on the Chat tab of Ann's card, opened from the header's avatar: its bar fits the card.
		app.tap((b_2) Chats.field(app.game.navigator.messageScreen, "avatar"));
		app.tap(app.settle("Chat"));
		float[] bar = AppDriver.bounds((b_2) Chats.field(app.game.cardsView.getDetailPanel(false), "chatInputBar")), tabs = AppDriver.bounds(app.get("Chat").b_3);
		// The bar's left and right edges, x and x plus width, must both lie within the Chat tab's
		// span.
		assertTrue("bar " + bar[0] + "+" + bar[2] + " in the card", bar[0] >= tabs[0] && bar[0] + bar[2] <= tabs[0] + tabs[2]);
	}

	@Test
	public void aNonMemberSeesTheOtherUsersMessagesMaskedUnderTheNoticeAndHisOwnInFull() throws Exception {
		app = AppDriver.startWithServer().signIn("jack");
		Chats.write(app, 1, 10, "Hello Jack");
		// A stub photo, sent as the raw body, gives the chat a photo from Ann to blur.
		app.post(1, "api/message/sendPhoto?toUserId=10&messageType=photo&instanceId=7", Files.readAllBytes(Paths.get("stubs/apiserver/photos/2.png")));
		app.swipe(2, 1000, 800, 1000);
		app.tap("Messages");
		app.tap(app.settle("Ann"));
		app.waitFor("Membership required to see messages");
		Chats.send(app, "Hi Ann");
		app.waitFor("Hi Ann");
		// find returns the first TextMessageView under the screen, which the next assertion shows
		// is Ann's message.
		MessageRow row = (MessageRow) Chats.find(app.game.navigator.messageScreen.b(), TextMessageView.class);
		assertEquals("Hello Jack", row.message.text.toString());
		// The mask has five and then four of one character around a kept space, matching Hello and
		// Jack letter for letter.
		assertEquals("masked", "\u2022\u2022\u2022\u2022\u2022 \u2022\u2022\u2022\u2022", ((j) row.contentActor).t.toString());
		assertNull(app.find("Hello Jack"));
		b_2 photo = ((MessageRow) Chats.find(app.game.navigator.messageScreen.b(), MediaMessageView.class)).contentActor;
		assertTrue("her photo blurred", photo instanceof HighlightableView && ((HighlightableView) photo).highlighted);
		// Even blurred, the photo's normal image must load within 10 seconds.
		app.until(() -> ((HighlightableView) photo).normalImage != null, 10000);

		// The notice's popup hides the keyboard; closed, a tap on the field brings the keyboard back to it.
		app.tap("Membership required to see messages");
		app.settle("Findmate Full Access: $12.99/month");
		app.tapAt(540, 100);
		app.idle(1000);
		Chats.send(app, "Still there?");
		app.waitFor("Still there?");
	}

	@Test
	public void aLongConversationOpensAtItsNewestMessage() throws Exception {
		app = AppDriver.startWithServer();
		Chats.member(app, 10);
		// All thirty lines are written before Jack signs in, so the chat holds them all when it
		// first opens.
		for (int i = 0; i < 30; i++) Chats.write(app, 1, 10, "Line " + i);
		app.signIn("jack");
		app.swipe(2, 1000, 800, 1000);
		app.tap("Messages");
		app.tap(app.settle("Ann"));
		// Three seconds let the list load and scroll before its state is read.
		app.idle(3000);
		ListItem list = (ListItem) Chats.field(app.game.navigator.messageScreen.messageList, "scroller");
		assertTrue("more rows than the screen holds", list.Q > 0);
		assertEquals("scrolled to the end", list.Q, list.M, 1f);
		for (b_2 row : app.game.navigator.messageScreen.b().t) {
			float[] b = AppDriver.bounds(row);
			assertTrue("a row stacked inside the screen, not at " + b[0] + "+" + b[2], b[0] >= 0 && b[0] + b[2] <= 1080);
		}
		float[] area = AppDriver.bounds(list), newest = AppDriver.bounds(app.get("Line 29"));
		assertTrue("the newest message is in view", newest[1] >= area[1] && newest[1] + newest[3] <= area[1] + area[3]);
	}

	@Test
	public void aPhotoPickedFromTheGalleryIsSentAsAPhotoMessage() throws Exception {
		app = Chats.openChatWithAnn();
		shadowOf(app.launcher.get().getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Chats.send(app, "Look");
		for (String photo : new String[] {"3.png", "2.png"}) {
			app.tap(Chats.icon(app, "pictureIcon"));
			// The pick is the absolute path of a stub photo, put in the list that MatisseActivity
			// returns as its result.
			ArrayList<String> picked = new ArrayList<>(List.of(new File("stubs/apiserver/photos/" + photo).getAbsolutePath()));
			// startedForResult finds the MatisseActivity intent that the picture icon started, and
			// reply answers it with RESULT_OK and the pick.
			app.reply(app.startedForResult(intent -> intent.getComponent().getClassName().equals(MatisseActivity.class.getName())),
					Activity.RESULT_OK, new Intent().putStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH, picked));
			app.settle("Send 1 photo to Ann");
			// Going back from the viewer for 3.png drops it, so only 2.png is sent, and the
			// conversation below holds one photo.
			if (photo.equals("3.png")) app.back(); // the first pick is left in the viewer: not sent
		}
		// The server's answer comes after its realtime "message-self" has confirmed the photo, as over two connections.
		List<Runnable> held = app.hold(url -> url.contains("message/sendPhoto"));
		// Tapping the first ClickableCard found on the stage sends the picked photo.
		app.tap(Chats.find(app.game.stage.d, ClickableCard.class));

		MessageRow row = (MessageRow) Chats.find(app.game.navigator.messageScreen.b(), MediaMessageView.class);
		// The row must reach sent-not-seen while exactly one upload answer is still held, so the
		// confirmation came before the server's answer.
		app.until(() -> row.message.status == MessageStatus.USERS_SENT_NOT_SEEN && held.size() == 1, 15000);
		app.release(held);
		// Splitting on the photo marker gives one more piece than there are matches, so length
		// minus 1 counts the photo messages: 1.
		assertEquals("photos sent", 1, conversation().split("\"messageType\":\"photo\"").length - 1);
		// After the pick, a tap on the field brings the keyboard back to it.
		Chats.send(app, "Did you get it?");
		app.waitFor("Did you get it?");
	}
}
