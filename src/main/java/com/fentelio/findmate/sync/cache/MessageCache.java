/*
 * Keeps the in-memory conversation list and applies message events to the database and to
 * whichever conversation views and lists are open. Each event method updates the database and
 * informs the current and detail ConversationView of cardsView, when present, and the messages
 * screen row for the user. obtainChat appends to conversations and conversationIds together, so a
 * position in conversationIds indexes conversations. SyncManager sets the database field after
 * construction, and it must be set before any event method runs.
 */
package com.fentelio.findmate.sync.cache;

import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.j;
import com.badlogic.gdx.utils.n;
import com.badlogic.gdx.utils.w;
import com.fentelio.findmate.model.ChatEntry;
import com.fentelio.findmate.model.ChatMessage;
import com.fentelio.findmate.model.ImageMessage;
import com.fentelio.findmate.model.MessageBase;
import com.fentelio.findmate.model.CardKind;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.chat.bubble.ConversationView;
import com.fentelio.findmate.photo.viewer.PhotoScreen;
import com.fentelio.findmate.cache.store.ArgArrays;
import com.fentelio.findmate.cache.store.Database;
import com.fentelio.findmate.model.ImageInfo;
import com.fentelio.findmate.model.Notification;
import com.fentelio.findmate.sync.prefs.local.stores.DeviceSettings;
import com.fentelio.findmate.sync.prefs.local.stores.PrivateAccountSettings;
import com.fentelio.text.wrap.TextWrapper;

public final class MessageCache {
    public final a_2<ChatEntry> conversations;
    public final j conversationIds;
    public final w<ChatMessage> messagePool;
    public final w<MessageBase> userPool;
    public final w<ImageMessage> photoPool;
    public Database database;
    public final GameScreen owner;

    public MessageCache(GameScreen owner) {
        conversations = new a_2(ChatEntry.class);
        conversationIds = new j( 20);
        // Each anonymous w overrides a() to create a new object of its own type; the obtain
        // methods below return b() of the matching one.
        messagePool = new w() {
            @Override
            protected final Object a() {
                return new ChatMessage();
            }
        };
        userPool = new w() {
            @Override
            protected final Object a() {
                return new MessageBase();
            }
        };
        photoPool = new w() {
            @Override
            protected final Object a() {
                return new ImageMessage();
            }
        };
        this.owner = owner;
    }

    /**
     * Maps "text" and "photo" to their types and any other string to null; a null value throws
     * NullPointerException.
     */
    public static ChatMessage.MessageType parseMessageType(String value) {
        return value.equals("text") ? ChatMessage.MessageType.TEXT : (value.equals("photo") ? ChatMessage.MessageType.PHOTO : null);
    }

    public static long makeId(long seed, int counter) {
        // Joins the decimal digits, so 1700 and 42 give 170042. Long.parseLong throws
        // NumberFormatException when the joined digits exceed the long range, and a negative
        // counter places a '-' mid-string, which also throws.
        return Long.parseLong("" + seed + counter);
    }

    public final ChatMessage obtainMessage() {
        return messagePool.b();
    }

    public final MessageBase obtainUser() {
        return userPool.b();
    }

    public final ImageMessage obtainPhoto() {
        return photoPool.b();
    }

    /**
     * Resolution order: cached entry, then the database when findInDb, then a new entry. Only a
     * new entry is appended here, at the same position in both lists; an entry returned by
     * getConversation is not appended by this method. Example: the first call for user 7 with
     * nothing stored creates and caches; a second call returns the cached one even with findInDb
     * true.
     */
    public final ChatEntry obtainChat(UserProfile user, boolean findInDb) {
        int entryId = conversationIds.d(user.id);
        if (entryId != -1) {
            return conversations.a(entryId);
        }

        if (findInDb) {
            ChatEntry chat = owner.serviceLocator.database.analyticsStore.recordDao.getConversation(user);
            if (chat != null) return chat;
        }

        ChatEntry chat = new ChatEntry(user);
        conversations.a(chat);
        conversationIds.a(user.id);
        return chat;
    }

    /**
     * Used by send; open views are told through onOwnMessageQueued, and the messages row is
     * updated with true, while the failure and server-response paths pass false.
     */
    public final void notifyMessageAdded(ChatMessage message, ChatEntry chat) {
        database.recordDao.addOrUpdateMessage(message);

        linkMessage(chat, message);

        ConversationView screen = owner.cardsView.getCurrentItem();
        if (screen != null) screen.onOwnMessageQueued(message);

        screen = owner.cardsView.getDetailItem();
        if (screen != null) screen.onOwnMessageQueued(message);

        PhotoScreen photoScreen = owner.cardsView.getDetailPanel(false);
        if (photoScreen != null && photoScreen.activeProfile != null)
            photoScreen.activeProfile.update();

        owner.navigator.messagesScreen.updateUser(chat.user.id, true);

        chat.user.notifyListeners(CardKind.Change.MESSAGES_UPDATED);

    }

    /**
     * Marks a delete attempt as failed: the stored status becomes DELETE_FAILED and open views get
     * onMessageDeleteFailed with the same ids.
     */
    public final void markFailed(int uid, long message_id) {
        database.recordDao.updateMessageStatusValue(message_id, ChatMessage.MessageStatus.DELETE_FAILED);

        ConversationView screen = owner.cardsView.getCurrentItem();
        if (screen != null) screen.onMessageDeleteFailed(message_id, uid);

        screen = owner.cardsView.getDetailItem();
        if (screen != null) screen.onMessageDeleteFailed(message_id, uid);

        owner.navigator.messagesScreen.updateUser(uid, false);

    }

    /**
     * pendingId is the id the message was stored under before the server answered. Without
     * messageId, views hear onMessageAwaitingId and only status and timestamp are stored:
     * {"timestamp":1700} calls updateSentMessageStatus(pendingId, 1700). With messageId, optional
     * photo URLs are saved, updateConversationReadTimes gets both ids and the timestamp, and views
     * hear onMessageIdAssigned.
     */
    public final void applyServerResponse(int uid, long pendingId, n v) {
        ConversationView conversationScreen = owner.cardsView.getCurrentItem();
        ConversationView secondaryConversation = owner.cardsView.getDetailItem();
        // Read before the branch, so both paths use the same server time.
        long timestamp = v.d("timestamp");
        if (!v.b("messageId")) {
            if (conversationScreen != null) conversationScreen.onMessageAwaitingId(pendingId, uid);

            if (secondaryConversation != null) {
                secondaryConversation.onMessageAwaitingId(pendingId, uid);
            }

            database.recordDao.updateSentMessageStatus(pendingId, timestamp);
        } else {
            long messageId = v.d("messageId");
            if (v.b("urls")) {
                n urls = v.a("urls");
                // photoMedium is passed as the small URL and photoLarge as the large one.
                String smallPhotoUrl = urls.c("photoMedium");
                String largePhotoUrl = urls.c("photoLarge");
                database.userAnswerDao.saveMessagePhoto(pendingId, messageId, smallPhotoUrl, largePhotoUrl);
            }

            database.recordDao.updateConversationReadTimes(uid, pendingId, messageId, timestamp);

            if (conversationScreen != null) conversationScreen.onMessageIdAssigned(pendingId, messageId, uid);

            if (secondaryConversation != null) secondaryConversation.onMessageIdAssigned(pendingId, messageId, uid);

            owner.navigator.messagesScreen.updateUser(uid, false);

        }
    }

    /**
     * Send-failure counterpart of markFailed: status USERS_FAILED and onMessageSendFailed.
     */
    public final void markUsersFailed(int uid, long messageId) {
        database.recordDao.updateMessageStatusValue(messageId, ChatMessage.MessageStatus.USERS_FAILED);

        ConversationView conversationScreen = owner.cardsView.getCurrentItem();
        if (conversationScreen != null) conversationScreen.onMessageSendFailed(messageId, uid);

        conversationScreen = owner.cardsView.getDetailItem();
        if (conversationScreen != null) conversationScreen.onMessageSendFailed(messageId, uid);

        owner.navigator.messagesScreen.updateUser(uid, false);

    }

    /**
     * The stored conversation pointer and the in-memory entry both end on this message; lastSeen
     * takes its sentAt, not the current time.
     */
    public final void linkMessage(ChatEntry entry, ChatMessage message) {
        database.recordDao.saveConversation(entry.user.id, message.id, message.sentAt);
        entry.message = message;
        entry.lastSeen = message.sentAt;
    }

    /**
     * Sends a message again (or a first time): it is stored and shown as the user's, then a text
     * goes to the server; a photo is sent by the upload of its card.
     */
    public final void send(ChatMessage message, ChatEntry chat) {
        notifyMessageAdded(message, chat);
        if (!(message instanceof ImageMessage)) {
            owner.profileLoader.addMessage(chat.user.id, message);
        }
    }

    /**
     * The server deleted a message (message/archive): it leaves the database and the open
     * conversation views, and the conversation list shows the conversation again.
     */
    public final void markDeleted(int uid, long messageId) {
        database.executeStatement(database.recordDao.latestMessageQuery, ArgArrays.argsOf1(messageId));

        ConversationView screen = owner.cardsView.getCurrentItem();
        if (screen != null) screen.onMessageDeleted(messageId, uid);

        screen = owner.cardsView.getDetailItem();
        if (screen != null) screen.onMessageDeleted(messageId, uid);

        owner.navigator.messagesScreen.updateUser(uid, false);
    }

    /**
     * Stores the answer of loadConversations: each conversation's other user and the messages
     * sent or seen since the last sync, then the time to load the next sync from. Open
     * conversation views get the new messages (onMessageSynced), the conversation list its rows,
     * and the unread badge its count.
     */
    public final void loadConversations(n json) {
        int ownId = owner.serviceLocator.preferences.settings.userAccount.getInt(PrivateAccountSettings.AccountIntKey.USER_ID);
        boolean unread = false;
        n conversations = json.get("conversations");
        for (int c = 0; c < conversations.g; c++) {
            n conversation = conversations.get(c);
            n messages = conversation.get("messages");
            // The third argument is true when there are no messages, when the first message has no
            // blur key, or when its blur is false; only a first message with "blur": true passes
            // false, and later messages' blur values are not read.
            UserProfile user = owner.profileLoader.configApi.parseProfile(conversation.get("miniProfile"), true,
                    messages.g == 0 || !messages.get(0).has("blur") || !messages.get(0).getBoolean("blur"));
            // findInDb is true, so a conversation already stored is reused before a new one is
            // created.
            ChatEntry entry = obtainChat(user, true);
            for (int i = 0; i < messages.g; i++) {
                n item = messages.get(i);
                // Direction depends only on fromUserId matching the stored USER_ID.
                boolean mine = item.getInt("fromUserId") == ownId;
                long messageId = item.getLong("messageId");
                // seen needs the key present and a value above 0, so "seen": 0 counts as unseen.
                boolean seen = item.has("seen") && item.getLong("seen") > 0;
                // This check must run before addOrUpdateMessage below writes the message;
                // afterwards every message would look stored and none would count as unread.
                boolean stored = database.recordDao.messageExists(messageId);
                ChatMessage message;
                if ("photo".equals(item.getString("messageType"))) {
                    MessageBase photo = new MessageBase();
                    ImageInfo image = new ImageInfo();
                    // orientation carries the sender's user id, as updateProfilePhoto also does,
                    // and fileId is the message id.
                    image.orientation = user.id;
                    image.fileId = messageId;
                    image.largeUrl = item.get("content").getString("photoLarge");
                    image.mediumUrl = item.get("content").getString("photoMedium");
                    image.variant = ImageInfo.ImageKind.SECOND;
                    image.source = ImageInfo.ImageSource.MESSAGE;
                    photo.image = image;
                    message = photo;
                    message.text = "";
                } else {
                    message = new ChatMessage();
                    message.text = TextWrapper.insertNewlines(item.getString("content"));
                }
                message.type = parseMessageType(item.getString("messageType"));
                message.userId = user.id;
                message.id = messageId;
                message.sentAt = item.getLong("timestamp");
                message.deliveredAt = message.sentAt;
                message.outgoing = mine;
                message.status = mine ? (seen ? ChatMessage.MessageStatus.USERS_SENT_SEEN : ChatMessage.MessageStatus.USERS_SENT_NOT_SEEN)
                        : (seen ? ChatMessage.MessageStatus.FRIENDS_READ : ChatMessage.MessageStatus.FRIENDS_NOT_READ);
                database.recordDao.addOrUpdateMessage(message);
                // linkMessage runs for every message in array order, so the entry ends on the last
                // message listed, whether or not its timestamp is the newest.
                linkMessage(entry, message);
                // Only incoming, unseen messages new to the database are recorded in metaDao and
                // raise the badge; syncing the same message again adds nothing.
                if (!mine && !seen && !stored) {
                    database.metaDao.saveMessage(user.id, messageId, message.sentAt, false);
                    unread = true;
                }

                ConversationView screen = owner.cardsView.getCurrentItem();
                if (screen != null) screen.onMessageSynced(user.id, messageId);

                screen = owner.cardsView.getDetailItem();
                if (screen != null) screen.onMessageSynced(user.id, messageId);
            }
            owner.navigator.messagesScreen.updateUser(user.id, true);
        }
        // The badge is refreshed once per call, after all conversations, and only if at least one
        // new unread message arrived.
        if (unread) {
            owner.startup.updateCount(Notification.NotificationType.MESSAGE);
        }
        // Written even when conversations is empty, and only after every message is stored, so an
        // exception mid-way leaves the previous value in place.
        owner.serviceLocator.preferences.settings.device.setLong(
                DeviceSettings.UpdatedTimestampKey.LOAD_CONVERSATIONS_LAST_UPDATED_TIMESTAMP, json.getLong("timestamp"));
    }
}
