/*
 * Connects the signed-in user to the realtime service and routes what comes back. Events other
 * than typing pass to PushMessageHandler on the calling thread. Typing events are read on the
 * render thread and set the typing flag. refresh() reads the channel and auth token from the
 * private account settings and replaces the client whenever the channel differs. onAction calls
 * refresh on sign-in and disconnects on sign-out. Presence keeps the id of the user whose
 * conversation is open; typing events are filtered against it and notifyTyping uses it, and
 * opening or closing a conversation resets typing.
 */
package com.fentelio.findmate.push.handler;

import com.b.a.a.e;
import com.b.a.c_2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.l;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.fentelio.findmate.api.ApiEndpoint;
import com.fentelio.findmate.chat.bubble.ConversationView;
import com.fentelio.findmate.core.api.listener.UploadListener;
import com.fentelio.findmate.core.sync.SyncEvent;
import com.fentelio.findmate.event.action.ActionListener;
import com.fentelio.findmate.model.ChatEntry;
import com.fentelio.findmate.photoloader.UploadTask;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.screen.NetworkStatus;
import com.fentelio.findmate.settings.model.UserAccountSettings;
import com.fentelio.findmate.sync.prefs.local.stores.PrivateAccountSettings;

/**
 * The app's realtime connection (game.connection): the realtime client, subscribed to the signed-in
 * user's own channel, whose "notify" events PushMessageHandler handles; whether the other user of
 * the open conversation is typing (presence, typing); the events the app sends (read receipts,
 * typing); and the uploads of the photos sent in chat. On sign-in it connects and syncs, on
 * sign-out it disconnects; an app that starts signed in and online connects and syncs at once.
 */
public final class ChatConnection implements e, ActionListener {
    /** How long the other user counts as typing after their last typing event, in seconds. */
    static final float TYPING_TIME = 3f;

    private final GameScreen app;
    /**
     * Built with the API client; it receives every realtime event except typing.
     */
    private final PushMessageHandler handler;
    /**
     * Reused for each typing event; the data is parsed on the calling thread, before posting.
     */
    private final JsonReader reader = new JsonReader();
    /**
     * Non-null only between a refresh that found a channel while signed in and the next
     * disconnect.
     */
    private c_2 client = null;
    /**
     * Empty while there is no client; refresh compares it to decide whether the client can stay.
     */
    private String channel = "";
    public final Presence presence = new Presence();
    public final Uploads uploads = new Uploads();
    /** The other user of the open conversation is typing. */
    public boolean typing = false;
    /**
     * Its run clears typing; each accepted typing event passes it along with TYPING_TIME.
     */
    private final com.badlogic.gdx.utils.ah.a typingEnd = new com.badlogic.gdx.utils.ah.a() {
        @Override
        public void run() {
            typing = false;
        }
    };

    /**
     * Registers for actions first, so a later sign-in or sign-out reaches onAction. A start that
     * is already signed in subscribes at once, and requests a user sync only when the API client
     * reports CONNECTED; a sign-in through onAction requests the sync whatever the network state.
     */
    public ChatConnection(GameScreen app) {
        this.app = app;
        this.handler = new PushMessageHandler(app, app.profileLoader);
        app.serviceLocator.messageCache.addListener(this);
        if (signedIn()) {
            refresh();
            if (app.profileLoader.syncState == NetworkStatus.CONNECTED) {
                app.profileLoader.requestSyncUsers();
            }
        }
    }

    private boolean signedIn() {
        return app.serviceLocator.preferences.session.userAccount.getBoolean(UserAccountSettings.AccountKey.LOGGED_IN);
    }

    /**
     * Subscribes to the own channel that the settings now keep (the own profile brought it), after
     * leaving the one subscribed before; nothing while signed out or while no channel is known.
     */
    public void refresh() {
        // The channel comes from settings, so the own profile must have been stored first.
        PrivateAccountSettings account = app.serviceLocator.preferences.settings.userAccount;
        String secure = account.getString(PrivateAccountSettings.AccountStringKey.PUSHER_SECURE_CHANNEL);
        // A missing channel counts as empty, so the equals and isEmpty calls below never see null.
        if (secure == null) {
            secure = "";
        }
        // With a live client on the same channel nothing changes; a different channel drops the
        // old client first, even when the new channel is empty or the user has signed out, which
        // leaves the app disconnected.
        if (client != null && channel.equals(secure)) {
            return;
        }
        disconnect();
        if (secure.isEmpty() || !signedIn()) {
            return;
        }
        channel = secure;
        client = new c_2(this);
        // The auth token is read only when subscribing, and the check above compares only the
        // channel, so a new token on the same channel does not resubscribe.
        client.a(channel, account.getString(PrivateAccountSettings.AccountStringKey.FMA_AUTH_TOKEN));
        client.a();
    }

    private void disconnect() {
        // With no client, only the channel is cleared.
        if (client != null) {
            client.b();
            client = null;
        }
        channel = "";
    }

    @Override
    public void onAction(int action) {
        // Other actions are ignored.
        if (action == Action.LOGGED_IN) {
            refresh();
            app.profileLoader.requestSyncUsers();
        } else if (action == Action.LOGGED_OUT) {
            disconnect();
        }
    }

    /**
     * Sends an event: a read receipt (payload: the last message read) goes to the server as
     * messageSeen, whose answer reaches listener; typing goes on the realtime connection.
     */
    public void send(String event, String payload, UploadListener listener) {
        // Read receipts go through the HTTP API rather than the realtime client, so they are sent
        // even while no client exists.
        if (SyncEvent.READ_RECEIPT.equals(event)) {
            app.profileLoader.request(ApiEndpoint.messageSeen, payload, listener);
        } else if (client != null) {
            // The payload goes into the JSON unquoted, so it must be number text:
            // send(SyncEvent.TYPING, "42", null) puts toUserId 42 into the message.
            client.a("{\"event\":\"" + event + "\",\"toUserId\":" + payload + "}");
        }
    }

    /**
     * The user types in the open conversation: its other user is told.
     */
    public void notifyTyping() {
        // A userId of 0 means no conversation is open (see Presence.close), so nothing is sent.
        if (presence.userId != 0) {
            send(SyncEvent.TYPING, String.valueOf(presence.userId), null);
        }
    }

    // The realtime client's listener: the connection and its events go to PushMessageHandler,
    // except typing, which the open conversation shows.

    @Override
    public void a() {
        handler.a();
    }

    @Override
    public void b() {
        handler.b();
    }

    @Override
    public void a(String event, String data) {
        // Every event except typing goes straight to the handler, on the client's calling thread.
        if (!SyncEvent.TYPING.equals(event)) {
            handler.a(event, data);
            return;
        }
        // The fields are read and the UI is touched only inside the posted runnable, which libGDX
        // runs on the render thread.
        final JsonValue json = reader.parse(data);
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                int userId = json.getInt("fromUserId");
                // Only typing from the open conversation's user counts.
                if (userId != presence.userId) {
                    return;
                }
                typing = true;
                typingEnd.a();
                com.badlogic.gdx.utils.ai.a(typingEnd, TYPING_TIME);
                // The current card and the detail card are each told, when present.
                ConversationView view = app.cardsView.getCurrentItem();
                if (view != null) {
                    view.onUserTyping(userId);
                }
                view = app.cardsView.getDetailItem();
                if (view != null) {
                    view.onUserTyping(userId);
                }
            }
        });
    }

    /**
     * The conversation open on screen, whose other user's typing is shown.
     */
    public final class Presence {
        /**
         * 0 while no conversation is open; it is package-visible so that the outer class can read
         * it.
         */
        int userId = 0;

        /**
         * Opening a conversation clears any typing left over from the one before.
         */
        public void open(ChatEntry conversation) {
            userId = conversation.user.id;
            typing = false;
        }

        public void close() {
            userId = 0;
            typing = false;
        }
    }

    /**
     * The photos sent in chat: each is a PhotoUpload, which the card of its message starts
     * (userApi.requestImage).
     */
    public final class Uploads {
        /**
         * It only fills in a PhotoUpload; it starts nothing and keeps no reference, so the caller
         * owns the task, which is still NOT_STARTED.
         */
        public PhotoUpload begin(int userId, long messageId, String path, l texture) {
            PhotoUpload upload = new PhotoUpload();
            upload.userId = userId;
            upload.messageId = messageId;
            upload.path = path;
            upload.texture = texture;
            return upload;
        }
    }

    /**
     * A photo message on its way: the file at path, sent to userId as the message messageId (its
     * local id until the server gives it one).
     */
    public static final class PhotoUpload extends UploadTask {
        public int userId;
        public long messageId;
        public String path;
    }
}
