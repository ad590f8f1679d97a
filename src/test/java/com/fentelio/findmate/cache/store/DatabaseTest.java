/*
 * Checks the app's SQL store below the UI: the tables and version of a new store, a profile saved
 * across starts, migration from versions 1 and 2, message statuses and unread counts, and
 * notification counts. Most tests use start(), which creates the launcher activity through
 * Robolectric without starting libGDX. start() then sets an ApiClient and a SyncManager on its
 * GameScreen. One test uses AppDriver for a full start and restart instead. column() runs raw SQL
 * and returns the first column as strings, so tests compare tables and values as text.
 */
package com.fentelio.findmate.cache.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.g.b;
import com.fentelio.findmate.AndroidLauncher;
import com.fentelio.findmate.AppDriver;
import com.fentelio.findmate.api.ApiClient;
import com.fentelio.findmate.model.ChatMessage;
import com.fentelio.findmate.model.ChatMessage.MessageStatus;
import com.fentelio.findmate.model.Notification.NotificationType;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.settings.model.NotificationSettings.NotificationKey;
import com.fentelio.findmate.settings.model.UserAccountSettings.AccountKey;
import com.fentelio.findmate.sync.SyncManager;
import com.fentelio.findmate.sync.prefs.local.stores.DeviceSettings;
import com.fentelio.findmate.sync.prefs.local.stores.DeviceSettings.DatabaseVersionKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The store rules the jobs rest on, over the real SQL stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
	/**
	 * The numbered tables a current store must have, in the text order that the GLOB query sorts
	 * by, which is why 10000 and 11000 come before 2000.
	 */
	static final List<String> TABLES = Arrays.asList("1000", "10000", "11000", "2000", "3000", "4000", "5000", "6000", "7000", "8000", "9000");
	/**
	 * Matches only tables whose names start with a digit, which leaves out SQLite's own tables.
	 */
	static final String TABLES_SQL = "SELECT name FROM sqlite_master WHERE type = 'table' AND name GLOB '[0-9]*' ORDER BY name";

	/** The launcher's central object (libGDX not started), with the API client and the stores built in create()'s order. */
	static SyncManager start() {
		GameScreen app = (GameScreen) Robolectric.buildActivity(AndroidLauncher.class).create().get().a();
		app.profileLoader = new ApiClient(app);
		// The SyncManager is built from the same GameScreen after its client is set. The
		// SyncManager is both stored on the screen and returned.
		return app.serviceLocator = new SyncManager(app);
	}

	static List<String> column(Database db, String sql) {
		// Returns the first column of every row as strings, so numbers compare as text, for
		// example a count of 3 as "3".
		b cursor = Database.rawQuery(db.database.a(sql, 0), null);
		List<String> values = new ArrayList<>();
		while (cursor.a()) values.add(cursor.d(0));
		cursor.c();
		return values;
	}

	static ChatMessage message(int userId, long id, MessageStatus status) {
		ChatMessage message = new ChatMessage();
		message.a();
		message.userId = userId;
		message.id = id;
		message.status = status;
		message.text = "text " + id;
		// sentAt takes the id, so in these tests a larger id is also a later message.
		message.sentAt = id;
		return message;
	}

	@Test
	public void profileSavedInOneStartIsReadInTheNext() {
		AppDriver app = AppDriver.start();
		SyncManager stores = app.game.serviceLocator;
		// A new store has all the numbered tables and version 3, no signed-in user and message
		// notifications on.
		assertEquals(TABLES, column(stores.database.analyticsStore, TABLES_SQL));
		assertEquals(3, stores.preferences.settings.device.getInt(DatabaseVersionKey.CURRENT_SQLITE_DATABASE_VERSION));
		assertFalse(stores.preferences.session.userAccount.getBoolean(AccountKey.LOGGED_IN));
		assertTrue(stores.preferences.session.notifications.getBoolean(NotificationKey.MESSAGES));
		UserProfile user = stores.messageCache.getOrCreateProfile(42, false, true, true);
		user.firstName = "anna-42";
		user.age = 31;
		user.favorite = true;
		stores.database.analyticsStore.saveUser(user);
		// The first app stops before the second starts, so the second reads the profile from
		// storage rather than from the first app's memory.
		app.stop();

		// loadUser(42, true) on the new start gives back the saved first name, age and favorite
		// together.
		UserProfile back = AppDriver.start().game.serviceLocator.database.analyticsStore.userDao.loadUser(42, true);
		assertEquals("anna-42 31 true", back.firstName + " " + back.age + " " + back.favorite);
	}

	@Test
	public void olderStoredVersionsMigrateTo3() {
		// Each pass builds a current store, rolls it back to the given version, starts again and
		// checks the migrated result. The row in 4000 is deleted at the end of each pass, so the
		// next pass inserts it again into an empty table.
		for (int version = 1; version <= 2; version++) {
			SyncManager stores = start();
			DeviceSettings device = stores.preferences.settings.device;
			Database db = stores.database.analyticsStore;
			assertEquals(TABLES, column(db, TABLES_SQL));
			// Back to what the older version left: no 1038 (2), nor 5008, 5009, 10000, 11000 (1); photos not all approved.
			db.execSql("ALTER TABLE `1000` DROP COLUMN `1038`");
			if (version == 1) {
				for (String sql : new String[] {"ALTER TABLE `5000` DROP COLUMN `5008`", "ALTER TABLE `5000` DROP COLUMN `5009`", "DROP TABLE `10000`", "DROP TABLE `11000`"}) db.execSql(sql);
			}
			// A photo row with 4010 set to 2; after migration the check below reads 0.
			db.execSql("INSERT INTO `4000` (`3999`, `1999`, `4002`, `4010`) VALUES (7, 42, 0, 2)");
			// The stored version is set last, after the schema has been changed to match it.
			device.setInt(DatabaseVersionKey.CURRENT_SQLITE_DATABASE_VERSION, version);

			stores = start();
			db = stores.database.analyticsStore;
			assertEquals(TABLES, column(db, TABLES_SQL));
			// UNION ALL keeps the two queries in order, so the list gives the two 5000 columns
			// first and then 1038.
			assertEquals(Arrays.asList("5008", "5009", "1038"), column(db, "SELECT name FROM pragma_table_info('5000') WHERE name IN ('5008', '5009') "
					+ "UNION ALL SELECT name FROM pragma_table_info('1000') WHERE name = '1038'"));
			assertEquals(Arrays.asList("0"), column(db, "SELECT `4010` FROM `4000`"));
			assertEquals(3, stores.preferences.settings.device.getInt(DatabaseVersionKey.CURRENT_SQLITE_DATABASE_VERSION));
			db.execSql("DELETE FROM `4000`");
		}
	}

	@Test
	public void unreadCountsAndMessageStatusChanges() {
		MessageDao messages = start().database.analyticsStore.recordDao;
		Database db = messages.database;
		messages.addOrUpdateMessage(message(42, 500, MessageStatus.FRIENDS_NOT_READ));
		messages.addOrUpdateMessage(message(42, 501, MessageStatus.FRIENDS_NOT_READ));
		messages.addOrUpdateMessage(message(43, 502, MessageStatus.FRIENDS_NOT_READ));
		// Adding message 501 again updates its row rather than adding one, so the unread count is
		// 3: two from 42 and one from 43.
		messages.addOrUpdateMessage(message(42, 501, MessageStatus.FRIENDS_NOT_READ));
		assertEquals(3, messages.getUnreadCount());
		assertEquals(2, messages.getFriendsNotReadCount(42));
		// The chat with 42 is opened: only 43's message stays unread.
		db.executeStatement(messages.readFriendsCount, ArgArrays.argsOf1(42));
		assertEquals(1, messages.getUnreadCount());
		assertEquals(0, messages.getFriendsNotReadCount(42));

		// A message sent to 42 under its local id is confirmed with the server's id, then seen.
		messages.addOrUpdateMessage(message(42, 170042, MessageStatus.USERS_PENDING));
		messages.saveConversation(42, 170042, 170042);
		// After this call message 170042 no longer exists, message 900 has the sent-not-seen
		// status, and user 42's row in 2000 points at 900.
		messages.updateConversationReadTimes(42, 170042, 900, 1600);
		assertNull(messages.getMessage(170042));
		assertEquals(MessageStatus.USERS_SENT_NOT_SEEN, messages.getMessage(900).status);
		assertEquals(Arrays.asList("900"), column(db, "SELECT `2002` FROM `2000` WHERE `1999` = 42"));
		messages.addOrUpdateMessage(message(42, 901, MessageStatus.USERS_SENT_NOT_SEEN));
		// The statement, bound with 1700, 900 and 42, marks 900 seen with deliveredAt 1700.
		// Message 901, added afterwards, stays not seen.
		db.executeStatement(messages.unreadMessageCount, ArgArrays.argsOf3(1700L, 900L, 42));
		assertEquals(MessageStatus.USERS_SENT_SEEN, messages.getMessage(900).status);
		assertEquals(1700, messages.getMessage(900).deliveredAt);
		assertEquals(MessageStatus.USERS_SENT_NOT_SEEN, messages.getMessage(901).status);
		// A send answered without an id waits for it; a failed send is marked failed.
		messages.updateSentMessageStatus(901, 1800);
		assertEquals(MessageStatus.USERS_SENT_AWAITING_MESSAGE_ID, messages.getMessage(901).status);
		messages.updateMessageStatusValue(901, MessageStatus.USERS_FAILED);
		assertEquals(MessageStatus.USERS_FAILED, messages.getMessage(901).status);
	}

	@Test
	public void notificationCounts() {
		Database db = start().database.analyticsStore;
		NotificationTable notifications = db.metaDao;
		db.recordDao.addOrUpdateMessage(message(42, 500, MessageStatus.FRIENDS_NOT_READ));
		db.recordDao.addOrUpdateMessage(message(42, 501, MessageStatus.FRIENDS_NOT_READ));
		// saveMessage returns 2 here, matching the two unread messages from 42 stored above.
		assertEquals(2, notifications.saveMessage(42, 501, 1001, false));
		db.recordDao.addOrUpdateMessage(message(43, 502, MessageStatus.FRIENDS_NOT_READ));
		notifications.saveMessage(43, 502, 1002, false);
		notifications.saveView(77, 2000, false);
		notifications.saveView(77, 2001, false);
		notifications.saveInterest(78, 2002, false);
		notifications.saveNotification(NotificationType.PROFILE_IMAGE_APPROVED, 9, 2, false, 2003);
		// One row per (type, user): a second view from 77 replaces the first.
		assertEquals(5, notifications.countUnhandled());
		assertEquals(3, notifications.countUnread());
		assertEquals(1, notifications.countUnhandledByType(NotificationType.VIEW));
		assertEquals(1, notifications.countUnhandledByType(NotificationType.PROFILE_IMAGE_APPROVED));
		assertEquals(1, db.userDao.getCounter(com.fentelio.findmate.screen.ui.list.UserListType.VIEWERS));

		notifications.markHandled(42, NotificationType.MESSAGE);
		notifications.markHandled(77, NotificationType.VIEW);
		assertEquals(1, notifications.countUnread());
		assertEquals(0, notifications.countUnhandledByType(NotificationType.VIEW));
		// Handling 77's view leaves the viewers counter at 1, so the counter does not follow the
		// handled state.
		assertEquals(1, db.userDao.getCounter(com.fentelio.findmate.screen.ui.list.UserListType.VIEWERS));
		// A new view reopens the handled row.
		notifications.saveView(77, 2004, false);
		assertEquals(1, notifications.countUnhandledByType(NotificationType.VIEW));
		// markAllHandled(true) brings both the unhandled and the unread counts to 0.
		notifications.markAllHandled(true);
		assertEquals(0, notifications.countUnhandled());
		assertEquals(0, notifications.countUnread());
	}
}
