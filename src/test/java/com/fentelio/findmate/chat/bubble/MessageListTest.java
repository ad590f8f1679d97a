/*
 * Checks how an open chat lays out its rows. Three messages are written straight into the local
 * store with times on the previous day, and one live message comes through the test server today.
 * The test then compares the rows' shared group and day objects by identity. stored() writes
 * through the signed-in app's cache, so it must run after sign-in. timeUnder() reads the label
 * that sits just after a row among the chat screen's children.
 */
package com.fentelio.findmate.chat.bubble;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.b_2;
import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.imageutil.DateUtils;
import com.fentelio.findmate.model.ChatMessage;
import com.fentelio.findmate.model.ChatMessage.MessageStatus;
import com.fentelio.findmate.model.ChatMessage.MessageType;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the chat rows are laid out by: days, groups of one sender, time labels. */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {
	private AppDriver app;

	@After
	public void stop() {
		app.stop();
	}

	/** A message of Jack's conversation with Ann, stored as the sync stores it. */
	private void stored(long id, long sentAt, boolean mine, String text) {
		ChatMessage message = new ChatMessage();
		message.id = id;
		message.userId = 1;
		message.type = MessageType.TEXT;
		message.text = text;
		// Both timestamps get the same value, so whichever one the list reads, the row falls on
		// the chosen day and minute.
		message.sentAt = message.deliveredAt = sentAt;
		message.outgoing = mine;
		// The status follows the direction flag set above: outgoing rows take one status and
		// incoming rows the other.
		message.status = mine ? MessageStatus.USERS_SENT_SEEN : MessageStatus.FRIENDS_READ;
		app.game.serviceLocator.chatCache.database.recordDao.addOrUpdateMessage(message);
	}

	private MessageRow row(String text) {
		return (MessageRow) app.get(text).b_3;
	}

	@Test
	public void rowsGroupBySenderWithinADayAndEachDayHasItsDateLabel() throws Exception {
		app = AppDriver.startWithServer();
		Chats.member(app, 10);
		app.signIn("jack");
		Chats.write(app, 1, 10, "Hello Jack");
		// Twelve hours before the start of today is noon of the previous day, so these rows fall
		// on a different day from the live message. The next two rows are one and two minutes
		// later.
		long yesterdayNoon = DateUtils.startOfDay(System.currentTimeMillis()) - 12 * 3600_000L;
		stored(100, yesterdayNoon, false, "One");
		stored(101, yesterdayNoon + 60_000, false, "Two");
		stored(102, yesterdayNoon + 120_000, true, "Three");
		app.swipe(2, 1000, 800, 1000);
		app.tap("Messages");
		app.tap(app.settle("Ann"));
		app.settle("Hello Jack");

		// Rows of one group share one rowHandler, and rows of one day share one rowCallbacks, so
		// identity checks stand for membership of a group or a day.
		assertSame("one sender, one day: one group", row("One").rowHandler, row("Two").rowHandler);
		assertNotSame("the other sender starts a group", row("Two").rowHandler, row("Three").rowHandler);
		assertSame(row("One").rowCallbacks, row("Three").rowCallbacks);
		assertNotSame("today is another day", row("Three").rowCallbacks, row("Hello Jack").rowCallbacks);
		// Both date labels must be present: the previous day's and today's.
		app.get(DateUtils.formatDate(yesterdayNoon));
		app.get(DateUtils.formatDate(System.currentTimeMillis()));

		// A new row of the same sender and time takes the time label over: it shows under the new row alone
		Chats.write(app, 1, 10, "Still here");
		MessageRow live = (MessageRow) app.settle("Still here").b_3;
		// Waits up to 10 s until the newest row carries the "now" label and the earlier row from
		// the same sender has lost its label.
		app.until(() -> "now".equals(timeUnder(live)) && timeUnder(row("Hello Jack")) == null, 10000);
	}

	/** The time label right under the row in the list, or null. */
	private String timeUnder(MessageRow row) {
		com.badlogic.gdx.utils.a_2<b_2> rows = app.game.navigator.messageScreen.b().t;
		b_2 under = rows.a(rows.b(row, true) + 1);
		// Only a g whose x is a j, with k_2 above zero, counts; any other neighbour gives null.
		return under instanceof g && ((g<?>) under).x instanceof j && under.k_2 > 0 ? ((j) ((g<?>) under).x).t.toString() : null;
	}
}
