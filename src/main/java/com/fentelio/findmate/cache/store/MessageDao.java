/*
 * Stores chat messages and one conversation row per user in two tables, and turns query rows back
 * into ChatEntry and ChatMessage objects. The constructor builds each SQL statement once through
 * the shared SqlBuilder and prepares it on the Database. The methods then only bind arguments and
 * run those prepared statements. Reads go through readConversation and readMessage, which depend
 * on the fixed column orders in conversationColumns and messagesUserColumns. Writes key rows on
 * the unique message id or user id, pairing an insert-or-ignore with an update so that a repeated
 * key updates an existing row instead of adding another one.
 */
package com.fentelio.findmate.cache.store;

import com.badlogic.gdx.g_2;
import com.fentelio.findmate.model.ChatEntry;
import com.fentelio.findmate.model.ChatMessage;
import com.fentelio.findmate.model.ImageInfo;
import com.fentelio.findmate.model.ImageMessage;
import com.fentelio.findmate.model.MessageBase;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.chat.bubble.MediaKind;
import com.fentelio.findmate.messages.list.MessagesScreen;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.sync.cache.MessageCache;
import com.fentelio.text.wrap.TextWrapper;

/**
 * Data access object for message cursor data
 */
public final class MessageDao {

	/**
	 * Conversation columns by cursor index: 0 user id, 1 last message id, 2 the time column that
	 * saveConversation only moves forward. readConversation and loadConversationDetails read them
	 * by these indices.
	 */
	private static final int[] conversationColumns = {1999, 2002, 2003};
	/**
	 * Column order fixes the cursor indices used in readMessage and getMessageSummary: 0 user id,
	 * 1 message id, 2 type, 3 status, 4 text, 5 image file id, 6 caption, 7 outgoing flag, 8 sent
	 * time, 9 delivered time.
	 */
	private static final int[] messagesUserColumns = {1999, 3002, 3003, 3004, 3005, 3006, 3007, 3008, 3009, 3010};

	public final GameScreen app;
	public final Database database;

	public final com.badlogic.gdx.utils.j scratchList = new com.badlogic.gdx.utils.j();

	/**
	 * Not assigned anywhere in this class, yet readMessage and loadConversations dereference it,
	 * so it must be set before either runs.
	 */
	public MessageCache messageFactory;
    /**
     * One builder shared with Database. Every statement below starts with reset() so that no text
     * from the previous statement carries over, and prepare receives the built text before the
     * next reset.
     */
    private final SqlBuilder queryBuilder = Database.builder;

    private final com.badlogic.gdx.g.e conversationCountAll;
    private final com.badlogic.gdx.g.e conversationCountFavorites;
    private final com.badlogic.gdx.g.e conversationCountInterests;
    private final com.badlogic.gdx.g.e userMessagesCount;
    private final com.badlogic.gdx.g.e userPhotoMessagesCount;
    private final com.badlogic.gdx.g.e friendsNotReadCount;
    private final com.badlogic.gdx.g.e friendsNotReadByUserCount;
    private final com.badlogic.gdx.g.e latestMessageIds;
    /**
     * Inserts a row holding only the message id. The insert is ignored when that id already exists
     * (unique index on 3002), so the update that follows in addOrUpdateMessage has a row to write
     * to.
     */
    public final com.badlogic.gdx.g.e deleteMessageQuery;
    /**
     * Writes every message column except the caption column 3007 onto the row whose message id
     * matches. It binds nine values: the setColumns order first, then the id.
     */
    public final com.badlogic.gdx.g.e upsertMessageQuery;
    private final com.badlogic.gdx.g.e updateMessageText;
    private final com.badlogic.gdx.g.e updateMessageStatus;
    private final com.badlogic.gdx.g.e updateConversationRead;
    private final com.badlogic.gdx.g.e updateSentStatus;
    private final com.badlogic.gdx.g.e updateConversationUnread;
    /**
     * Updates one user's USERS_SENT_NOT_SEEN messages whose ids are at or below a bound, setting
     * them to USERS_SENT_SEEN and writing column 3010. It is bound with delivered time, the id
     * bound and the user id, in that order.
     */
    public final com.badlogic.gdx.g.e unreadMessageCount;
    /**
     * Sets every FRIENDS_NOT_READ message of the bound user to FRIENDS_READ.
     */
    public final com.badlogic.gdx.g.e readFriendsCount;
    private final com.badlogic.gdx.g.e conversationByUser;
    private final com.badlogic.gdx.g.e insertConversation;
    private final com.badlogic.gdx.g.e updateConversationTimes;
    private final com.badlogic.gdx.g.e conversationsAll;
    private final com.badlogic.gdx.g.e conversationsInterests;
    private final com.badlogic.gdx.g.e conversationsFavorites;
    private final com.badlogic.gdx.g.e messagesPageAll;
    private final com.badlogic.gdx.g.e messagesAfterQuery;
    private final com.badlogic.gdx.g.e messagesPagePhotos;
    private final com.badlogic.gdx.g.e messageById;
    private final com.badlogic.gdx.g.e conversationExists;
    /**
     * Moves every USERS_PENDING message of all users to USERS_FAILED. It takes no arguments.
     */
    public final com.badlogic.gdx.g.e failedMessagesQuery;
    /**
     * Moves every PENDING_DELETE message of all users to DELETE_FAILED. It takes no arguments.
     */
    public final com.badlogic.gdx.g.e failedDeletesQuery;
    /**
     * Deletes the message row with the bound message id.
     */
    public final com.badlogic.gdx.g.e latestMessageQuery;
    /**
     * Selects only message id and sent time, one row, using the same ordering as the message
     * pages. It serves the fallback in readConversation and also getLatestMessageId.
     */
    private final com.badlogic.gdx.g.e messageIdByUser;
    /**
     * Deletes every message row of the bound user id.
     */
    public final com.badlogic.gdx.g.e conversationCountQuery;
    /**
     * Deletes the conversation row of the bound user id.
     */
    public final com.badlogic.gdx.g.e conversationIdQuery;

	/**
	 * The second argument to each prepare call matches the count of values later bound to that
	 * statement: for example 9 for upsertMessageQuery, 4 for updateConversationTimes and 0 for the
	 * unfiltered counts.
	 */
	MessageDao(final GameScreen app, final Database database){
		this.app = app;
		this.database = database;

        // Table ids: 2000 conversations, 3000 messages, 1000 users (joined on the user id column 1999)
        conversationCountAll = this.database.prepare(queryBuilder.reset().countFrom(2000).build(), 0);
        // Counts only conversations whose user row has column 1017 set. boolToInt turns true into
        // the stored integer form so that the literal compares correctly.
        conversationCountFavorites = this.database.prepare(queryBuilder.reset()
                .countFrom(2000)
                .appendText(" INNER JOIN ").quoteName(1000)
                .appendText(" ON ").qualifiedName(1000, 1999).appendText(" = ")
                .qualifiedName(2000, 1999)
                .appendText(" AND ").qualifiedName(1000, 1017).appendText(" = ")
                .appendInt(Database.boolToInt(true))
                .build(), 0);
        // Same join, but a user counts when either 1014 or 1016 is set. The parentheses keep the
        // OR inside the join condition instead of widening the whole ON clause.
        conversationCountInterests = this.database.prepare(queryBuilder.reset()
                .countFrom(2000)
                .appendText(" INNER JOIN ").quoteName(1000)
                .appendText(" ON ").qualifiedName(1000, 1999).appendText(" = ")
                .qualifiedName(2000, 1999)
                .appendText(" AND (").qualifiedName(1000, 1014).appendText(" = ")
                .appendInt(Database.boolToInt(true))
                .appendText(" OR ").qualifiedName(1000, 1016).appendText(" = ")
                .appendInt(Database.boolToInt(true))
                .appendText(")")
                .build(), 0);
        userMessagesCount = this.database.prepare(queryBuilder.reset().countFrom(3000)
                .whereEquals(1999)
                .build(), 1);
        // whereCompareValue writes the PHOTO type into the SQL text, so the user id is the only
        // bound value.
        userPhotoMessagesCount = this.database.prepare(queryBuilder.reset().countFrom(3000)
                .whereCompareValue(3003, " = ", ChatMessage.MessageType.PHOTO)
                .whereEquals(1999)
                .build(), 1);
        friendsNotReadCount = this.database.prepare(queryBuilder.reset().countFrom(3000)
                .whereCompareValue(3004, " = ", ChatMessage.MessageStatus.FRIENDS_NOT_READ)
                .build(), 0);
        friendsNotReadByUserCount = this.database.prepare(queryBuilder.reset()
                .countFrom(3000)
                .whereCompareValue(3004, " = ", ChatMessage.MessageStatus.FRIENDS_NOT_READ)
                .whereEquals(1999)
                .build(), 1);
        SqlBuilder latestIdsBuilder = queryBuilder.reset()
                .selectFrom(3000, messagesUserColumns)
                .whereEquals(1999);
        // orderColumns must be set on the builder before orderBy is chained, because orderBy only
        // takes the direction flags. Here the sort is sent time (3009), then message id (3002).
        latestIdsBuilder.orderColumns = new int[]{3009, 3002};
        latestMessageIds = this.database.prepare(latestIdsBuilder.orderBy(false, false)
                .build(), 1);
        deleteMessageQuery = this.database.prepare(queryBuilder.reset().insertOrIgnoreInto(3000)
                .insertColumns(new int[]{3002})
                .build(), 1);
        upsertMessageQuery = this.database.prepare(queryBuilder.reset().updateTable(3000)
                .setColumns(1999, 3003, 3004, 3005, 3006, 3008, 3009, 3010)
                .whereEquals(3002)
                .build(), 9);
        updateMessageText = this.database.prepare(queryBuilder.reset().updateTable(3000)
                .setColumns(new int[]{3007})
                .whereEquals(3002)
                .build(), 2);
        updateMessageStatus = this.database.prepare(queryBuilder.reset().updateTable(3000)
                .setColumns(new int[]{3004})
                .whereEquals(3002)
                .build(), 2);
        updateConversationRead = this.database.prepare(queryBuilder.reset().updateTable(3000)
                .setColumns(3002, 3004, 3006, 3009, 3010)
                .whereEquals(3002)
                .build(), 6);
        updateSentStatus = this.database.prepare(queryBuilder.reset().updateTable(3000)
                .setColumns(3004, 3009, 3010)
                .whereEquals(3002)
                .build(), 4);
        // Repoints a conversation to a new message id, and only when the user id and the old
        // message id both match.
        updateConversationUnread = this.database.prepare(queryBuilder.reset().updateTable(2000)
                .setColumns(new int[]{2002})
                .whereEqualsPair(1999, 2002)
                .build(), 3);
		unreadMessageCount = this.database.prepare(queryBuilder.reset().updateTable(3000)
                .setValue(3004, ChatMessage.MessageStatus.USERS_SENT_SEEN, true)
				.setColumns(new int[]{3010})
				.whereCompareValue(3004, " = ", ChatMessage.MessageStatus.USERS_SENT_NOT_SEEN)
				.whereCompare(3002, " <= ")
                .whereEquals(1999)
				.build(), 3);
		readFriendsCount = this.database.prepare(queryBuilder.reset().updateTable(3000)
				.setValue(3004, ChatMessage.MessageStatus.FRIENDS_READ, false)
				.whereCompareValue(3004, " = ", ChatMessage.MessageStatus.FRIENDS_NOT_READ)
                .whereEquals(1999)
				.build(), 1);
        conversationByUser = this.database.prepare(queryBuilder.reset().selectFrom(2000, conversationColumns)
                .whereEquals(1999)
                .build(), 1);
        insertConversation = this.database.prepare(queryBuilder.reset().insertOrIgnoreInto(2000)
                .insertColumns(new int[]{1999})
                .build(), 1);
        // Binds msgId and time for the SET, then the user id and the same time for the guard. A
        // conversation therefore only moves to a message whose time is at least the stored one.
        updateConversationTimes = this.database.prepare(queryBuilder.reset().updateTable(2000)
                .setColumns(2002, 2003)
                .whereEquals(1999)
                .whereCompare(2003, " <= ")
                .build(), 4);
		SqlBuilder allBuilder = queryBuilder.reset()
                .selectColumns(conversationColumns);
		allBuilder.orderColumns = new int[]{2003};
		// The limit placeholder comes before the offset placeholder, which is why
		// loadConversations binds (limit, offset).
		conversationsAll = this.database.prepare(allBuilder
                .orderBy(new boolean[]{true})
                .limit()
				.offset()
                .build(), 2);
		// Same paging as conversationsAll, restricted to conversations whose user row has 1016 or
		// 1014 set.
		SqlBuilder interestsBuilder = queryBuilder.reset()
                .selectColumns(conversationColumns)
                .appendText(" INNER JOIN ").quoteName(1000)
                .appendText(" ON ").qualifiedName(1000, 1999).appendText(" = ")
                .qualifiedName(2000, 1999)
                .appendText(" AND (").qualifiedName(1000, 1016).appendText(" = ")
                .appendInt(Database.boolToInt(true))
                .appendText(" OR ").qualifiedName(1000, 1014).appendText(" = ")
                .appendInt(Database.boolToInt(true))
                .appendText(")");
		interestsBuilder.orderColumns = new int[]{2003};
		conversationsInterests = this.database.prepare(interestsBuilder
                .orderBy(new boolean[]{true})
                .limit()
				.offset()
                .build(), 2);
		// Same paging, restricted to conversations whose user row has 1017 set.
		SqlBuilder favoritesBuilder = queryBuilder.reset()
                .selectColumns(conversationColumns)
                .appendText(" INNER JOIN ").quoteName(1000)
                .appendText(" ON ").qualifiedName(1000, 1999).appendText(" = ")
                .qualifiedName(2000, 1999)
                .appendText(" AND ").qualifiedName(1000, 1017).appendText(" = ")
                .appendInt(Database.boolToInt(true));
		favoritesBuilder.orderColumns = new int[]{2003};
		conversationsFavorites = this.database.prepare(favoritesBuilder
                .orderBy(new boolean[]{true})
                .limit()
				.offset()
                .build(), 2);
		// Message pages bind user id, limit and offset in that order.
		SqlBuilder pageBuilder = queryBuilder.reset()
                .selectFrom(3000, messagesUserColumns)
                .whereEquals(1999);
		pageBuilder.orderColumns = new int[]{3009, 3002};
		messagesPageAll = this.database.prepare(pageBuilder
                .orderBy(true, true)
                .limit()
				.offset()
                .build(), 3);
		// All messages of one user with ids greater than a bound, with no paging.
		SqlBuilder afterBuilder = queryBuilder.reset()
                .selectFrom(3000, messagesUserColumns)
                .whereEquals(1999)
                .whereCompare(3002, " > ");
		afterBuilder.orderColumns = new int[]{3009, 3002};
		messagesAfterQuery = this.database.prepare(afterBuilder
                .orderBy(true, true)
                .build(), 2);
		// Photo pages inline the PHOTO type but still bind user id, limit and offset like
		// messagesPageAll.
		SqlBuilder photosBuilder = queryBuilder.reset()
                .selectFrom(3000, messagesUserColumns)
                .whereCompareValue(3003, " = ", ChatMessage.MessageType.PHOTO)
                .whereEquals(1999);
		photosBuilder.orderColumns = new int[]{3009, 3002};
		messagesPagePhotos = this.database.prepare(photosBuilder
                .orderBy(true, true)
                .limit()
				.offset()
                .build(), 3);
		messageById = this.database.prepare(queryBuilder.reset()
                .selectFrom(3000, messagesUserColumns)
                .whereEquals(3002)
                .build(), 1);
		// Counts rows carrying a message id. The unique index on 3002 keeps the result at 0 or 1.
		conversationExists = this.database.prepare(queryBuilder.reset().countFrom(3000)
                .whereEquals(3002)
                .build(), 1);
		failedMessagesQuery = this.database.prepare(queryBuilder.reset().updateTable(3000)
                .setValue(3004, ChatMessage.MessageStatus.USERS_FAILED, false)
				.whereCompareValue(3004, " = ", ChatMessage.MessageStatus.USERS_PENDING)
                .build(), 0);
		failedDeletesQuery = this.database.prepare(queryBuilder.reset().updateTable(3000)
                .setValue(3004, ChatMessage.MessageStatus.DELETE_FAILED, false)
				.whereCompareValue(3004, " = ", ChatMessage.MessageStatus.PENDING_DELETE)
                .build(), 0);
		latestMessageQuery = this.database.prepare(queryBuilder.reset().deleteFrom(3000)
                .whereEquals(3002)
                .build(), 1);
		// Only two columns are selected, so index 0 is the message id and index 1 the sent time,
		// unlike messagesUserColumns.
		SqlBuilder lastIdBuilder = queryBuilder.reset()
				.selectFrom(3000, new int[]{3002, 3009})
                .whereEquals(1999);
		lastIdBuilder.orderColumns = new int[]{3009, 3002};
		messageIdByUser = this.database.prepare(lastIdBuilder
                .orderBy(true, true)
                .limitOne()
                .build(), 1);
		conversationCountQuery = this.database.prepare(queryBuilder.reset().deleteFrom(3000)
                .whereEquals(1999)
                .build(), 1);
		conversationIdQuery = this.database.prepare(queryBuilder.reset().deleteFrom(2000)
                .whereEquals(1999)
                .build(), 1);
	}

	/**
     * @param filter filter, ALL/INTERESTS/FAVORITES
     *
     * @return conversation count for filter
	 */
	public int getConversationCount(MessagesScreen.Tab filter) {

        com.badlogic.gdx.g.e query = null;

        switch (filter){
            case ALL: query = this.conversationCountAll; break;
            case INTERESTS: query = this.conversationCountInterests; break;
            case FAVORITES: query = this.conversationCountFavorites; break;
        }


        // The count statements take no parameters, so null is passed as the argument array.
        return Database.queryFirstInt(query, null);
	}

	/* MODELS: msg */
	public int getUserMessagesCount(int userId, MediaKind filter) {

        com.badlogic.gdx.g.e query = null;
        switch (filter){
            case PHOTOS: query = this.userPhotoMessagesCount; break;
            // Every kind other than PHOTOS counts all of the user's messages.
            default: query = this.userMessagesCount; break;
        }

        new StringBuilder("getUserMessagesCount userId:").append(userId).append(" filter:").append(filter);

        return Database.queryFirstInt(query, ArgArrays.argsOf1(userId));
	}

	/**
	 * MODELS: msg
	 * return total count of unread messages in inbox, from all users,
     *
     * @return count of friends msg not read
	 */
	public int getUnreadCount() {
		return Database.queryFirstInt(friendsNotReadCount, null);
	}

    /* MODELS: msg */
	public int getFriendsNotReadCount(final int userId) {
		return Database.queryFirstInt(friendsNotReadByUserCount, ArgArrays.argsOf1(userId));
	}

	/**
	 * MODELS: msg
	 * Test whether a message with the given id is stored.
	 * @param messageId message id to look up
	 * @return true when the message exists, false if not
	 */
	public boolean messageExists(final long messageId) {

		// Counts rows with this message id. Any positive count means the message is present.
		return Database.queryFirstInt(conversationExists, ArgArrays.argsOf1(messageId)) > 0;
	}

	/* MODELS: msg, users, files */
	public ChatEntry getConversation(final UserProfile user) {

		// The unique index on the conversations user id allows at most one row, and result stays
		// null when the user has none.
		com.badlogic.gdx.g.b cursor = Database.rawQuery(conversationByUser, ArgArrays.argsOf1(user.id));

		ChatEntry result = null;

		if (cursor.a())
			result = readConversation(cursor, user);

		cursor.c();

		return result;
	}

	/* MODELS: msg, users, files */
	public void loadConversations(int offset, int limit, MessagesScreen.Tab filter, com.badlogic.gdx.utils.a_2<ChatEntry> output) {

		// Converts the end index into a row count. For example, offset 20 and limit 50 read 30
		// rows, skipping the first 20.
		limit -= offset;


        com.badlogic.gdx.g.e query = null;

        switch (filter){
            case ALL:
                query = this.conversationsAll;
                break;
            case INTERESTS:
                query = this.conversationsInterests;
                break;
            case FAVORITES:
                query = this.conversationsFavorites;
                break;
        }

		// Bound as (limit, offset) to match the placeholder order built in the constructor.
		com.badlogic.gdx.g.b cursor = Database.rawQuery(query, ArgArrays.argsOf2(limit, offset));

		messageFactory.conversations.c(cursor.b());

		while (cursor.a()) {
			// Passing a null user makes readConversation resolve each profile from the row's user
			// id.
			output.a(readConversation(cursor, null));
		}

		cursor.c();
	}

	/**
	 * Builds a ChatEntry from the current conversation row, and repairs the row when its stored
	 * last message has been deleted.
	 */
	private ChatEntry readConversation(final com.badlogic.gdx.g.b cursor, UserProfile user) {

		int userId = cursor.b(0);
		long msgId = cursor.c(1);
		long messageSeenOn = cursor.c(2);

		// The stored last message is gone: fall back to the newest remaining one
		if (!messageExists(msgId)) {

            // Picks the user's first message in the page ordering as the replacement. If the user
            // has no messages left, msgId stays the missing id and the message lookup below finds
            // nothing.
            com.badlogic.gdx.g.b subCursor = Database.rawQuery(messageIdByUser, ArgArrays.argsOf1(userId));

			if (subCursor.a()) {
				msgId = subCursor.c(0);
				messageSeenOn = subCursor.c(1);
				// saveConversation only writes when the stored time is not newer. Example: stored
				// time 900 for a deleted message and a replacement sent at 700. The guard 900 <=
				// 700 fails, so the table row keeps 900, while this entry still gets 700 and the
				// replacement id.
				saveConversation(userId, msgId, messageSeenOn);
			}

			subCursor.c();
		}

		// A profile is only looked up here when the caller passed none, as loadConversations does.
		if (user == null)
			user = app.serviceLocator.messageCache.getOrCreateProfile(userId, true, true, true);

		// lastSeen and message of the obtained entry are overwritten below from the stored rows.
		ChatEntry result = app.serviceLocator.chatCache.obtainChat(user, false);

        com.badlogic.gdx.g.b subCursor = Database.rawQuery(messageById, ArgArrays.argsOf1(msgId));

		result.lastSeen = messageSeenOn;

		// The last message is left unchanged when the message row no longer exists.
		if (subCursor.a())
			result.message = readMessage(subCursor);

		subCursor.c();

		return result;
	}

	/**
	 * MODELS: msg
	 * Load the last message and its time into an existing conversation entry
	 * @param entry to load the chat history of
	 */
	public void loadConversationDetails(final ChatEntry entry) {

        // Unlike readConversation, there is no fallback here: a missing message leaves
        // entry.message untouched, while lastSeen is still updated.
        com.badlogic.gdx.g.b cursor = Database.rawQuery(conversationByUser, ArgArrays.argsOf1(entry.user.id));

		if (cursor.a()) {
			long msgId = cursor.c(1);
			entry.lastSeen = cursor.c(2);

            com.badlogic.gdx.g.b subCursor = Database.rawQuery(messageById, ArgArrays.argsOf1(msgId));
			if (subCursor.a()) {
				entry.message = readMessage(subCursor);
			}
			subCursor.c();
		}
		cursor.c();
	}

	/**
	 * MODELS: msg
     *
	 * @param uid  user id for filter
     *
	 * @return id of the user's newest message, or 0 when there is none
	 */
	public long getLatestMessageId(final int uid) {


        // Uses the same single-row query as the readConversation fallback. 0 is returned when the
        // user has no messages.
        com.badlogic.gdx.g.b cursor = Database.rawQuery(messageIdByUser, ArgArrays.argsOf1(uid));

		long result = 0;

		if (cursor.a()) {
			result = cursor.c(0);
		}

		cursor.c();

		return result;
	}

	/**
	 * Fetch a message by id
	 * MODELS: msg
	 *
	 * @param msgId message id
     *
	 * @return the message, or null when not found
	 */
	public ChatMessage getMessage(final long msgId) {

		com.badlogic.gdx.g.b cursor = Database.rawQuery(messageById, ArgArrays.argsOf1(msgId));

		ChatMessage result = null;

		if (cursor.a()) {
			result = readMessage(cursor);
		}

		cursor.c();

		return result;
	}

	/**
	 * MODELS: msg
	 * Load a page of a conversation's messages into the target array
	 * @param entry   conversation to load the history of
	 * @param offset  index of the first message
	 * @param limit   index after the last message
	 * @param filter  PHOTOS or any other for all messages
	 * @param output  receive list
	 */
	public void loadMessages(final ChatEntry entry, int offset,
							 int limit, final MediaKind filter,
							 com.badlogic.gdx.utils.a_2<ChatMessage> output) {

		// The same end-index conversion as loadConversations. For example, offset 0 and limit 30
		// request 30 rows.
		limit -= offset;

		output.c(limit);
        com.badlogic.gdx.g.e query = null;

        switch (filter){
            // PHOTOS selects the page restricted to photo messages, and any other kind selects all
            // messages.
            case PHOTOS: query = this.messagesPagePhotos; break;
            default: query = this.messagesPageAll; break;
        }

        // Bound as user id, limit, offset to match the whereEquals, limit and offset placeholders.
        com.badlogic.gdx.g.b cursor = Database.rawQuery(query,
                ArgArrays.argsOf3(entry.user.id, limit, offset));

		while (cursor.a()) {
			output.a(readMessage(cursor));
		}
		cursor.c();
	}

	/**
	 * @param lastMessage    message id of the latest message
	 * @param count          number of new messages
	 *
	 * @return a summary of unread messages for the chat notification system tray
	 */
	public String getMessageSummary(final long lastMessage, final int count) {

		// Any count above one skips the lookup. Counts of 0 and 1 both fall through to describing
		// the single message.
		if (count > 1) {
			return count + " new messages";
		}

        com.badlogic.gdx.g.b cursor = Database.rawQuery(messageById, ArgArrays.argsOf1(lastMessage));
		String result = null;

		if (!cursor.a()) {
			cursor.c();
			return "1 new message";
		}

        // The stored type is treated as an ordinal of MessageType. A value outside the enum's
        // range throws ArrayIndexOutOfBoundsException.
        ChatMessage.MessageType type = ChatMessage.MessageType.values()[cursor.b(2)];

        switch (type){
            case TEXT:
                // Length is measured after insertSpaces. A 25-character result becomes its first
                // 18 characters plus "...", 21 characters in all, while 20 characters or fewer are
                // kept whole.
                result = TextWrapper.insertSpaces(cursor.d(4));
                if (result.length() > 20)
                    result = result.subSequence(0, 18).toString() + "...";
                break;
            case PHOTO:
                result = "Picture message";
                break;
        }

		cursor.c();
        // Any type other than TEXT and PHOTO leaves result null.
        return result;
	}


	/**
	 * Reloads status and delivery time of a message
	 * onto a pre-existing object
	 */
	public void loadMessageStatus(final ChatMessage target) {

        // Only status and delivered time are copied. Every other field of target, and target as a
        // whole when the row is missing, stays as it was.
        com.badlogic.gdx.g.b cursor = Database.rawQuery(messageById, ArgArrays.argsOf1(target.id));

		if (cursor.a()) {
			target.status = ChatMessage.MessageStatus.values()[cursor.b(3)];
			target.deliveredAt = cursor.c(9);
		}

		cursor.c();
	}

	/**
	 * Build a message object from the current cursor row
	 */
	private ChatMessage readMessage(final com.badlogic.gdx.g.b cursor) {

		// Index 3 is status and index 2 is type. Both are stored as enum ordinals.
		ChatMessage.MessageStatus status = ChatMessage.MessageStatus.values()[cursor.b(3)];
		boolean isPending = status == ChatMessage.MessageStatus.USERS_PENDING ||
				status == ChatMessage.MessageStatus.USERS_SENT_AWAITING_MESSAGE_ID;
		boolean isFailed = status == ChatMessage.MessageStatus.USERS_FAILED;
		ChatMessage.MessageType type = ChatMessage.MessageType.values()[cursor.b(2)];

        ChatMessage result;
        if (type == ChatMessage.MessageType.TEXT){
            // Text messages take the plain object and load no image.
            result = messageFactory.obtainMessage();
        }else{
            // Non-text messages in a pending or failed state become ImageMessage objects carrying
            // the caption from index 6. Other non-text messages get the kind without a caption.
            if (isPending || isFailed) {
                result = messageFactory.obtainPhoto();
                String caption = cursor.d(6);
                ((ImageMessage)result).caption = caption;
                g_2.e.b(caption).e();
            }else{
                result = messageFactory.obtainUser();
            }
            ((MessageBase) result).image = database.userAnswerDao.loadPhoto(cursor.b(5), ImageInfo.ImageSource.MESSAGE);
        }

        // These fields are filled for every kind after the kind-specific part. The outgoing flag
        // is stored as an integer and converted back to a boolean.
        result.userId = cursor.b(0);
        result.id = cursor.c(1);
        result.type = type;
        result.status = status;
        result.text = cursor.d(4);
        result.outgoing = Database.intToBool(cursor.b(7));
        result.sentAt = cursor.c(8);
        result.deliveredAt = cursor.c(9);

		return result;
	}

	/**
	 * Insert or update a message, together with its image
	 * and caption where present
	 *
	 * @param message message to store
	 */
	public void addOrUpdateMessage(final ChatMessage message) {

		// The transaction is ended only when this call reports that it started one, so an outer
		// transaction opened by a caller stays open for that caller to end.
		final boolean isTransactionStarted = database.beginTransaction("addOrUpdateMessage");
		final boolean hasImage = message instanceof MessageBase;
		// Messages without an image store 0 in the image file id column.
		final long imageKey = hasImage ? ((MessageBase) message).image.fileId : 0;
		// The first step of the upsert guarantees a row for this id, so the update below always
		// has a target, and a repeated id updates the row instead of duplicating it.
		database.executeStatement(deleteMessageQuery, ArgArrays.argsOf1(message.id));
		// Values follow the setColumns order 1999, 3003, 3004, 3005, 3006, 3008, 3009, 3010, with
		// the message id last for the WHERE clause.
		database.executeInsert(upsertMessageQuery, ArgArrays.argsOf9(message.userId, message.type, message.status,
				message.text, imageKey, message.outgoing, message.sentAt,
				message.deliveredAt, message.id));

        if (hasImage) {
            final ImageInfo fileData = ((MessageBase) message).image;
            // The message's image is stored together with the message's user id.
            this.database.userAnswerDao.savePhoto(fileData, message.userId, 0, false);
        }

		if (message instanceof ImageMessage) {
			// The caption goes in a separate update because upsertMessageQuery never sets column
			// 3007. Other kinds leave that column as it is.
			database.executeInsert(updateMessageText, ArgArrays.argsOf2(((ImageMessage) message).caption, message.id));
		}

		if (isTransactionStarted)
			database.endTransaction();
	}

	public void saveConversation(int userId, long msgId, long userReadOn) {
		// The insert-or-ignore creates the row on the first save. Its time column then defaults to
		// 0, so the guarded update accepts any time of 0 or above.
		database.executeStatement(insertConversation, ArgArrays.argsOf1(userId));
		database.executeInsert(updateConversationTimes, ArgArrays.argsOf4(msgId, userReadOn, userId, userReadOn));
	}

	public void updateMessageStatusValue(long id, ChatMessage.MessageStatus value) {
		// Bound as new status, then message id.
		database.executeInsert(updateMessageStatus, ArgArrays.argsOf2(value, id));
	}

	/**
	 * Renumbers a stored message. The row with msgId receives newMsgId as its message id and in
	 * column 3006, status USERS_SENT_NOT_SEEN, and sentAt in both time columns. Then the user's
	 * conversation, if it still points at msgId, is moved to newMsgId.
	 */
	public void updateConversationReadTimes(int userId, long msgId, long newMsgId, long sentAt) {
		database.executeInsert(updateConversationRead, ArgArrays.argsOf6(newMsgId, ChatMessage.MessageStatus.USERS_SENT_NOT_SEEN, newMsgId,
                sentAt, sentAt, msgId));
		database.executeInsert(updateConversationUnread, ArgArrays.argsOf3(newMsgId, userId, msgId));
	}

	public void updateSentMessageStatus(long messageId, long deliveredOn) {
		// Sets status to USERS_SENT_AWAITING_MESSAGE_ID, which readMessage treats as pending, and
		// writes deliveredOn into both time columns 3009 and 3010.
		database.executeInsert(updateSentStatus, ArgArrays.argsOf4(ChatMessage.MessageStatus.USERS_SENT_AWAITING_MESSAGE_ID, deliveredOn, deliveredOn, messageId));
	}

    // Appends the conversations and messages table definitions
	static void createSchema(SqlBuilder queryBuilder) {
		// Conversation table. The default of 0 on 2003 is what the <= guard in saveConversation
		// first compares against.
		queryBuilder.appendText("CREATE TABLE IF NOT EXISTS ").quoteName(2000);
		queryBuilder.appendText("(");
			queryBuilder.quoteName(2001).appendText(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
			queryBuilder.quoteName(1999).appendText(" INTEGER, ");
			queryBuilder.quoteName(2002).appendText(" INTEGER, ");
			queryBuilder.quoteName(2003).appendText(" BIGINT DEFAULT 0");
		queryBuilder.appendText(");");
		// The unique index on user id makes insertConversation a no-op for an existing user and
		// keeps conversationByUser to one row.
		queryBuilder.appendText("CREATE UNIQUE INDEX IF NOT EXISTS conversationsUserIdIndex ON ").quoteName(2000).appendText(" (").quoteName(1999).appendText(");");

		queryBuilder.appendText("CREATE TABLE IF NOT EXISTS ").quoteName(3000);
		queryBuilder.appendText("(");
			// 3001 is an autoincrement row id, separate from the message id 3002 that every
			// statement uses as the key.
			queryBuilder.quoteName(3001).appendText(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
			queryBuilder.quoteName(3002).appendText(" INTEGER, ");
			queryBuilder.quoteName(1999).appendText(" INTEGER, ");
			queryBuilder.quoteName(3003).appendText(" TINYINT, ");
			queryBuilder.quoteName(3004).appendText(" TINYINT, ");
			queryBuilder.quoteName(3005).appendText(" TEXT, ");
			queryBuilder.quoteName(3006).appendText(" INTEGER, ");
			queryBuilder.quoteName(3007).appendText(" TEXT, ");
			queryBuilder.quoteName(3008).appendText(" TINYINT, ");
			queryBuilder.quoteName(3009).appendText(" BIGINT, ");
			queryBuilder.quoteName(3010).appendText(" BIGINT");
		queryBuilder.appendText(");");
		// A non-unique index on user id for the per-user counts, pages and deletes.
		queryBuilder.appendText("CREATE INDEX IF NOT EXISTS messagesUserIdIndex ON ").quoteName(3000).appendText(" (").quoteName(1999).appendText(");");
		// The unique index on the message id is what makes the insert-or-ignore step in
		// addOrUpdateMessage skip existing messages.
		queryBuilder.appendText("CREATE UNIQUE INDEX IF NOT EXISTS messageIdUniqueIndex ON ").quoteName(3000).appendText(" (").quoteName(3002).appendText(");");
	}

	static void reset() {
	}
}
