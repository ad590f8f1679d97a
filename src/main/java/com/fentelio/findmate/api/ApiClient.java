/*
 * Builds, sends and settles the app's JSON requests to the API server. request() fills an
 * ApiRequest with its URL, body, timeout, headers and listener, records it in pending and passes
 * it to sendRequest. handleResponse and handleErrorMessage later take it out of pending, and that
 * removal is what lets one outcome at most reach the listener and lets cancel silence a request.
 * Before the listener hears, handleResponse applies sign-in, profile, catalogue, conversation,
 * status and list-sync answers to the app's stores and screens. The sync methods send one request
 * per list since a stored time, and watch and unwatch drive a repeating status poll over the ids
 * of every watching owner.
 */
package com.fentelio.findmate.api;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.n;
import com.fentelio.findmate.cache.store.Database;
import com.fentelio.findmate.core.api.listener.UploadListener;
import com.fentelio.findmate.event.action.ActionListener.Action;
import com.fentelio.findmate.imageutil.JsonBuilderPool;
import com.fentelio.findmate.model.CardKind;
import com.fentelio.findmate.model.ChatEntry;
import com.fentelio.findmate.model.ChatMessage;
import com.fentelio.findmate.model.PresenceStatus;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.photoloader.PhotoLoader;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.screen.NetworkStatus;
import com.fentelio.findmate.screen.ScreenManager;
import com.fentelio.findmate.screen.ui.userlist.PageType;
import com.fentelio.findmate.screen.ui.list.UserListType;
import com.fentelio.findmate.settings.model.UserAccountSettings;
import com.fentelio.findmate.sync.prefs.local.stores.DeviceSettings.UpdatedTimestampKey;
import com.fentelio.findmate.sync.prefs.local.stores.PrivateAccountSettings;

/**
 * The app's client of the API server. Each request is an ApiRequest that carries its endpoint id
 * and the caller's resultListener; its ResponseListener retries a failed
 * send and hands the outcome back here on the render thread, and the listener then gets
 * onResponse, onStatusChange (the server refused: {"error": text}), onTimeout or onError.
 */
public final class ApiClient {
    /**
     * The setting that points the app at another server: a base URL such as
     * "http://127.0.0.1:8080/", read when the client is created. It takes the place of HOSTS in
     * every URL the client sends; unset, the URLs stay as the code writes them.
     */
    public static final String BASE_URL_PROPERTY = "findmate.api.base";
    /**
     * sendRequest checks these prefixes in order. A URL that starts with one of them has that
     * prefix swapped for the base URL setting.
     */
    private static final String[] HOSTS = {"https://mobile-v14.app.example/", "https://api.photos.example/"};
    /**
     * Connect and read timeout of an API request, in milliseconds.
     */
    static final int TIMEOUT = 30000;

    /**
     * The lists the user sync loads, the UserListType each fills and the DeviceSettings time it
     * loads them since, by index.
     */
    private static final int[] SYNC_LISTS = {ApiEndpoint.imInterested, ApiEndpoint.indexInterest, ApiEndpoint.indexMatch,
            ApiEndpoint.indexFavorite, ApiEndpoint.indexBlock, ApiEndpoint.indexVisit};
    /**
     * LIST_TYPES and LIST_TIMES run parallel to SYNC_LISTS, and listIndex returns one index that
     * is used in all three. The three arrays must therefore keep the same length and order.
     */
    private static final int[] LIST_TYPES = {UserListType.BLOCKED, UserListType.NOTIFICATIONS_ON, UserListType.SEARCHABLE,
            UserListType.BANNED, UserListType.DELETED, UserListType.VIEWERS};
    private static final UpdatedTimestampKey[] LIST_TIMES = {UpdatedTimestampKey.LOAD_MY_INTERESTS_LAST_UPDATED_TIMESTAMP,
            UpdatedTimestampKey.LOAD_INTERESTED_ME_LAST_UPDATED_TIMESTAMP, UpdatedTimestampKey.LOAD_MY_MATCHES_LAST_UPDATED_TIMESTAMP,
            UpdatedTimestampKey.LOAD_FAVORITES_LAST_UPDATED_TIMESTAMP, UpdatedTimestampKey.LOAD_BLOCKS_LAST_UPDATED_TIMESTAMP,
            UpdatedTimestampKey.LOAD_VIEWS_LAST_UPDATED_TIMESTAMP};

    /**
     * Values of ApiRequest.attempt.
     */
    public static final class RequestMode {
        /**
         * A request that is sent as it is (an image, a photo URL lookup): its own listener gets the
         * outcome, and the client keeps no track of it.
         */
        public static final int PENDING_MODE = 1;

        /**
         * RequestMode holds only constants, so it has no instances.
         */
        private RequestMode() {
        }
    }

    public final GameScreen app;
    /**
     * The connectivity status (NetworkStatus) the user sync last saw.
     */
    public int syncState;
    public final JsonBuilderPool jsonPool = JsonBuilderPool.getInstance();
    public final ProfileLoader configApi;
    public final FacebookManager loader;
    public final PhotoLoader photoLoader;
    public final PhotoUploader userApi = new PhotoUploader(this);
    private final String baseUrl;
    /**
     * API requests sent and not yet answered, failed for good or cancelled.
     */
    private final Array<ApiRequest> pending = new Array<>();

    public ApiClient(GameScreen app) {
        this.app = app;
        // Until the first sync call, syncState starts from the status that app.dependencies hands
        // over.
        this.syncState = app.dependencies.requestCode;
        String base = System.getProperty(BASE_URL_PROPERTY);
        // The base gets a trailing slash, so a base without one still joins correctly to the path
        // that follows the host. A base that already ends in "/" is kept as it is, and an unset
        // base stays null, which turns host rewriting off.
        this.baseUrl = base == null || base.isEmpty() || base.endsWith("/") ? base : base + "/";
        this.configApi = new ProfileLoader(this);
        this.loader = new FacebookManager(app, this);
        this.photoLoader = new PhotoLoader(app);
    }

    /**
     * Posts body (none when null) to the endpoint.
     */
    public final ApiRequest send(int endpoint, JsonBuilderPool.JsonBuilder body, UploadListener listener) {
        // messageId 0 and userId -1 mark a request that concerns no chat message, so the listener
        // is used exactly as given.
        return request(endpoint, 0, -1, "", body, listener);
    }

    /**
     * Sends the endpoint with params in its URL (ApiEndpoint.buildUrl).
     */
    public final ApiRequest request(int endpoint, String params, UploadListener listener) {
        return request(endpoint, 0, -1, params, null, listener);
    }

    /**
     * Signs in: facebookLogin through the Facebook sign-in, whose token FacebookManager then
     * sends; emailLogin and usernameLogin with the user's email or name and password.
     */
    public final void request(int endpoint, String user, String password, UploadListener listener) {
        // A Facebook sign-in never uses user or password. The token request is sent later by
        // FacebookManager, and its answer still ends up in the login case of handleResponse.
        if (endpoint == ApiEndpoint.facebookLogin) {
            loader.loginWithPermissions(null, listener);
            return;
        }
        JsonBuilderPool.JsonBuilder body = jsonPool.obtain();
        // Only emailLogin sends the name under "email". usernameLogin, and any other endpoint
        // passed here, sends it under "username".
        body.putString(endpoint == ApiEndpoint.emailLogin ? "email" : "username", user);
        body.putString("password", password);
        send(endpoint, body, listener);
    }

    /**
     * Sends a request with params in its URL and body posted. A request about a chat message
     * names the message (its local id) and its user (-1 when not known); without a listener its
     * outcome goes to the chat cache.
     */
    public final ApiRequest request(int endpoint, long messageId, long userId, String params, JsonBuilderPool.JsonBuilder body, UploadListener listener) {
        ApiRequest request = new ApiRequest("POST", this, null);
        request.b = ApiEndpoint.buildUrl(endpoint, params);
        request.e = body == null ? "" : body.build();
        request.d = TIMEOUT;
        request.endpoint = endpoint;
        // MessageOutcome is put in only when no listener is given and a message is named, as
        // addMessage does. Otherwise the listener is used as it is, and it may be null, in which
        // case no one is told of the outcome.
        request.resultListener = listener == null && messageId != 0 ? new MessageOutcome(messageId, (int) userId) : listener;
        request.c.put("Content-Type", "application/json; charset=utf-8");
        // The bearer header is added only when a token is stored and not empty, so requests sent
        // before sign-in, including the login requests, go without it.
        String token = app.serviceLocator.preferences.settings.userAccount.getString(PrivateAccountSettings.AccountStringKey.FMA_AUTH_TOKEN);
        if (token != null && !token.isEmpty()) {
            request.c.put("Authorization", "Bearer " + token);
        }
        // The request must be in pending before it is sent. sendRequest refuses a tracked request
        // that is not in pending, and handleResponse drops answers to requests missing from it.
        pending.add(request);
        sendRequest(request);
        return request;
    }

    /**
     * Loads a user's profile: profile/get/{id}, which the server counts as a view, or its silent
     * form; the Alt endpoints are the same requests whose answer also updates the lists.
     */
    public final ApiRequest requestProfile(int userId, boolean alt, boolean silent, UploadListener listener) {
        // Both flags pick the endpoint. For example, silent=true with alt=false gives
        // profileSilent, and silent=false with alt=true gives profileByIdAlt.
        int endpoint = silent ? (alt ? ApiEndpoint.profileSilentAlt : ApiEndpoint.profileSilent)
                : (alt ? ApiEndpoint.profileByIdAlt : ApiEndpoint.profileById);
        return request(endpoint, String.valueOf(userId), listener);
    }

    /**
     * Loads the own profile (myProfile), which the client applies before the listener hears of it.
     */
    public final void reloadProfile(UploadListener listener) {
        send(ApiEndpoint.myProfile, null, listener);
    }

    /**
     * Sends a text message; the chat cache gets the server's id and time, or marks it failed.
     */
    public final void addMessage(int userId, ChatMessage message) {
        JsonBuilderPool.JsonBuilder body = jsonPool.obtain();
        body.putInt("toUserId", userId);
        body.putString("messageType", "text");
        body.putString("content", message.text.toString());
        body.putLong("instanceId", message.id);
        // The local message id goes both into the body as instanceId and into request() as
        // messageId. The outcome then reaches MessageOutcome, which confirms or fails that message
        // in the chat cache.
        request(ApiEndpoint.messageSend, message.id, userId, "", body, null);
    }

    /**
     * Signs out of Facebook, clears the token, user id and channels, and tells the app.
     */
    public final void logout() {
        loader.logout();
        // The account settings go back to their defaults before any listener hears LOGGED_OUT and
        // then CLEAR_CACHES, so those listeners already see a signed-out account.
        app.serviceLocator.preferences.settings.userAccount.initDefaults(true);
        app.serviceLocator.messageCache.notifyListenersOfReset(Action.LOGGED_OUT);
        app.serviceLocator.messageCache.notifyListenersOfReset(Action.CLEAR_CACHES);
    }

    /**
     * Its listener hears nothing more of the request; null is ignored.
     */
    public final void cancel(ApiRequest request) {
        // The match in pending is by identity, and the network cancel call runs only for a request
        // that was still pending. A second cancel, or a cancel after the answer came, does
        // nothing.
        if (request != null && pending.removeValue(request, true)) {
            Gdx.f.cancelHttpRequest(request);
        }
    }

    /**
     * Cancels every pending request of the listener.
     */
    public final void cancelAll(UploadListener listener) {
        // The loop walks from the end because cancel removes entries from pending. Walking forward
        // would skip the request that slides into each removed slot.
        for (int i = pending.b - 1; i >= 0; i--) {
            if (pending.get(i).resultListener == listener) {
                cancel(pending.get(i));
            }
        }
    }

    /**
     * The device is online: loads the client variables and, when signed in, the user lists and
     * conversations changed since the times kept in DeviceSettings.
     */
    public final void requestSyncUsers() {
        syncState = NetworkStatus.CONNECTED;
        // The client variables are requested even when nobody is signed in. Only the user lists
        // and the conversations need a session.
        send(ApiEndpoint.clientVariables, null, null);
        if (!app.serviceLocator.preferences.session.userAccount.getBoolean(UserAccountSettings.AccountKey.LOGGED_IN)) {
            return;
        }
        // Each list sends its own "since" time, taken from the LIST_TIMES entry at the same index.
        for (int i = 0; i < SYNC_LISTS.length; i++) {
            sendSince(SYNC_LISTS[i], LIST_TIMES[i]);
        }
        sendSince(ApiEndpoint.loadConversations, UpdatedTimestampKey.LOAD_CONVERSATIONS_LAST_UPDATED_TIMESTAMP);
    }

    /**
     * The device went offline: the user sync stops.
     */
    public final void interruptSync() {
        syncState = NetworkStatus.NOT_CONNECTED;
        // Only the sync requests are cancelled here: clientVariables, loadConversations and every
        // endpoint in SYNC_LISTS. Profile, message and login requests stay pending. The loop runs
        // backwards for the same reason as in cancelAll.
        for (int i = pending.b - 1; i >= 0; i--) {
            int endpoint = pending.get(i).endpoint;
            if (endpoint == ApiEndpoint.clientVariables || endpoint == ApiEndpoint.loadConversations || listIndex(endpoint) >= 0) {
                cancel(pending.get(i));
            }
        }
    }

    /**
     * The request is not added to pending, and it reports to the given HTTP listener rather than
     * to an UploadListener. A caller that sends it through sendRequest must set
     * RequestMode.PENDING_MODE first, or sendRequest will drop it.
     */
    public final ApiRequest createGetRequest(Net.HttpResponseListener listener) {
        return new ApiRequest("GET", this, listener);
    }

    /**
     * Sends the request as it stands (again, on a retry) unless it was cancelled, with the hosts
     * the code names replaced by the base URL setting.
     */
    public final void sendRequest(ApiRequest request) {
        // A tracked request that was cancelled or already settled is not sent again, so a retry
        // that comes late goes nowhere. PENDING_MODE requests skip this check because they are
        // never in pending.
        if (request.attempt != RequestMode.PENDING_MODE && !pending.contains(request, true)) {
            return;
        }
        // On a retry the URL has already been rewritten and no longer starts with any host in
        // HOSTS, so the base is never added twice.
        for (String host : HOSTS) {
            if (baseUrl != null && request.b != null && request.b.startsWith(host)) {
                request.b = baseUrl + request.b.substring(host.length());
            }
        }
        // startTime is reset on every try. The timeout test in handleErrorMessage therefore
        // measures only the last try.
        request.startTime = System.currentTimeMillis();
        Gdx.f.sendHttpRequest(request, request.listener);
    }

    /**
     * A refusal goes to onStatusChange; an answer is first applied where the app keeps it (the
     * session, the own profile, the catalogues, the user lists), then goes to onResponse.
     */
    final void handleResponse(ApiRequest request, n json) {
        // The request leaves pending here, so a cancelled request, or a second answer to the same
        // one, is ignored and the listener hears once at most.
        if (!pending.removeValue(request, true)) {
            return;
        }
        request.endTime = System.currentTimeMillis();
        UploadListener listener = request.resultListener;
        // A refusal only reaches onStatusChange. None of the cases below runs, and a list's stored
        // sync time does not move on.
        if (json.has("error")) {
            if (listener != null) {
                listener.onStatusChange(request.endpoint, json.getString("error"));
            }
            return;
        }
        Database database = app.serviceLocator.database.analyticsStore;
        switch (request.endpoint) {
            case ApiEndpoint.emailLogin:
            case ApiEndpoint.usernameLogin:
            case ApiEndpoint.facebookLogin:
                // The token and user id are stored before LOGGED_IN goes out, so listeners of that
                // action already see the signed-in account.
                PrivateAccountSettings account = app.serviceLocator.preferences.settings.userAccount;
                account.setAuthToken(json.getString("authToken"));
                account.setUserId(Integer.parseInt(json.get("user").getString("userId")));
                app.serviceLocator.messageCache.notifyListenersOfReset(Action.LOGGED_IN);
                // The answer is the own profile, applied as a myProfile answer is (PROFILE_LOADED
                // then reaches a signed-in app).
                app.serviceLocator.messageCache.loadUserProfile(json, ApiEndpoint.myProfile);
                // The app moves on from the welcome screen: to onboarding when profile items are
                // missing, else to search.
                app.navigator.skipWelcome();
                app.serviceLocator.messageCache.db.onEnter();
                break;
            case ApiEndpoint.myProfile:
                app.serviceLocator.messageCache.loadUserProfile(json, request.endpoint);
                break;
            case ApiEndpoint.settingsSetPrivate:
                app.serviceLocator.messageCache.notifyListenersOfReset(Action.ACCOUNT_PRIVATE);
                break;
            case ApiEndpoint.settingsSetPublic:
                app.serviceLocator.messageCache.notifyListenersOfReset(Action.ACCOUNT_PUBLIC);
                break;
            case ApiEndpoint.clientVariables:
                // A clientVariables answer carries the countries with their flags, the report
                // reasons and the profile questions together. All three are saved from the one
                // answer.
                database.settingsDao.saveCountries(json.get("countries"), json.get("flags"));
                configApi.loadReportReasons(json.get("userReportReasons"));
                configApi.loadQuestions(json.get("userProfileQuestions"));
                break;
            case ApiEndpoint.questionGetBasic:
                configApi.loadQuestions((JsonValue) json);
                break;
            case ApiEndpoint.loadConversations:
                app.serviceLocator.chatCache.loadConversations(json);
                break;
            case ApiEndpoint.bulkUserStatus:
                applyStatus(json.get("users"));
                break;
        }
        // This block applies to the six list endpoints only. Every user in "users" is parsed,
        // stamped with its own javaTimestamp and shown in its list's screen.
        int list = listIndex(request.endpoint);
        if (list >= 0) {
            JsonValue users = json.get("users");
            for (int i = 0; i < users.g; i++) {
                UserProfile user = configApi.parseProfile(users.get(i), false, false);
                int userId = user.id;
                long time = users.get(i).getLong("javaTimestamp");
                // Users on the visits list are saved as views. Every other list updates the user's
                // counter for its list type with the same time.
                if (LIST_TYPES[list] == UserListType.VIEWERS) {
                    database.metaDao.saveView(userId, time, false);
                } else {
                    database.userDao.updateCounter(userId, LIST_TYPES[list], time);
                }
                showInList(user, LIST_TYPES[list], time);
            }
            // After every user is applied, the server's "timestamp" becomes the next "since" for
            // this list, so the next sync asks only for what changed after it.
            app.serviceLocator.preferences.settings.device.setLong(LIST_TIMES[list], json.getLong("timestamp"));
        }
        // The listener hears last, once the app's own state already reflects the answer. The sync
        // requests have no listener.
        if (listener != null) {
            listener.onResponse(request, json);
        }
    }

    /**
     * The request failed on every try: onTimeout when the last try ran out of time, else onError.
     */
    final void handleErrorMessage(ApiRequest request, String message) {
        // As in handleResponse, a request no longer in pending produces no outcome.
        if (!pending.removeValue(request, true)) {
            return;
        }
        request.endTime = System.currentTimeMillis();
        UploadListener listener = request.resultListener;
        if (listener == null) {
            return;
        }
        // The choice rests on how long the last try took against its timeout. With TIMEOUT =
        // 30000, a try sent at 1000 that fails at 31500 took 30500 ms and goes to onTimeout, while
        // one that fails at 5000 took 4000 ms and goes to onError.
        if (request.endTime - request.startTime >= request.d) {
            listener.onTimeout(request, message);
        } else {
            listener.onError(request, message);
        }
    }

    /**
     * This is a linear search of SYNC_LISTS. It returns -1 for any endpoint that is not a sync
     * list.
     */
    private static int listIndex(int endpoint) {
        for (int list = 0; list < SYNC_LISTS.length; list++) {
            if (SYNC_LISTS[list] == endpoint) {
                return list;
            }
        }
        return -1;
    }

    private void sendSince(int endpoint, UpdatedTimestampKey since) {
        JsonBuilderPool.JsonBuilder body = jsonPool.obtain();
        // The time last stored for this list goes into the body as "since". The answer then
        // carries the next value, which handleResponse stores under the same key.
        body.putLong("since", app.serviceLocator.preferences.settings.device.getLong(since));
        send(endpoint, body, null);
    }

    /**
     * The user of a stored message (a request that names only the message), -1 when not stored.
     */
    private int userOf(long messageId) {
        // The lookup goes through the stored messages, so a message that was already removed gives
        // -1.
        ChatMessage message = app.serviceLocator.database.analyticsStore.recordDao.getMessage(messageId);
        return message == null ? -1 : message.userId;
    }

    /**
     * A user the sync found on one of the lists: the profile takes the list's flag and time, as the
     * users table now keeps them, and the list's screen shows it (the same screens as a profile
     * answer that changes these flags feeds, in ProfileLoader.updateProfile).
     */
    private void showInList(UserProfile user, int listType, long time) {
        ScreenManager screens = app.navigator;
        // Each list sets its own profile flag and its own time field on the user, then feeds the
        // screen that shows that list.
        switch (listType) {
            case UserListType.BLOCKED:
                user.youInterested = true;
                user.createdAt = time;
                screens.interestsScreen.drawPanels(user, PageType.MY_INTERESTS);
                break;
            case UserListType.NOTIFICATIONS_ON:
                user.theyInterested = true;
                user.updatedAt = time;
                screens.interestsScreen.drawPanels(user, PageType.INTERESTED_IN_ME);
                break;
            case UserListType.SEARCHABLE:
                user.match = true;
                user.cachedAt = time;
                screens.interestsScreen.drawPanels(user, PageType.MATCHES);
                break;
            case UserListType.BANNED:
                user.favorite = true;
                user.viewedAt = time;
                // A favorite is added only to a favorites screen that is already initialized, and
                // only when the same profile object is not yet in its items. It goes to the front,
                // so the newest sync result shows first.
                if (screens.favoritesScreen.initialized && !screens.favoritesScreen.items.contains(user, true)) {
                    screens.favoritesScreen.addProfile(user, false);
                    screens.favoritesScreen.items.insert(0, user);
                }
                break;
            case UserListType.DELETED:
                user.blocked = true;
                user.interactedAt = time;
                // The blocked and viewers screens get the card only once they are initialized. An
                // uninitialized screen is left alone here.
                if (screens.blockListPage.initialized) {
                    screens.blockListPage.blockList.addCard(user, PageType.BLOCKED);
                }
                break;
            case UserListType.VIEWERS:
                user.visitedAt = time;
                if (screens.profileViewsScreen.initialized) {
                    screens.profileViewsScreen.viewedMeTab.addCard(user, PageType.VIEWED_ME);
                }
                break;
        }
    }

    /**
     * Keeps the online status of the users an owner shows fresh while it shows them: they are
     * asked for at once (bulkUserStatus) and again every STATUS_SECONDS until unwatch.
     */
    public final void watch(Object owner, com.badlogic.gdx.utils.a_2<?> shown) {
        // The owner's ids are collected from the items it shows. An item that is not a ChatEntry
        // must be a UserProfile, or the cast fails.
        IntArray ids = new IntArray();
        for (int i = 0; i < shown.b; i++) {
            Object item = shown.a[i];
            ids.a(item instanceof ChatEntry ? ((ChatEntry) item).user.id : ((UserProfile) item).id);
        }
        // The map compares owners by identity, so watching again with the same owner replaces that
        // owner's ids and does not add to them.
        watched.put(owner, ids);
        // The status is asked for at once, without waiting for the next scheduled run.
        requestStatus();
    }

    public final void watch(Object owner, int userId) {
        IntArray ids = new IntArray();
        ids.a(userId);
        watched.put(owner, ids);
        requestStatus();
    }

    public final void unwatch(Object owner) {
        watched.remove(owner);
        // Removing one owner keeps the other owners' ids. The next requestStatus builds its list
        // from the owners that remain.
        if (watched.isEmpty()) {
            statusTask.a();
        }
    }

    static final float STATUS_SECONDS = 30f;
    private final java.util.Map<Object, IntArray> watched = new java.util.IdentityHashMap<>();
    /**
     * run calls requestStatus, and requestStatus schedules this task again. The poll repeats for
     * as long as it finds ids and a signed-in user.
     */
    private final com.badlogic.gdx.utils.ah.a statusTask = new com.badlogic.gdx.utils.ah.a() {
        @Override
        public void run() {
            requestStatus();
        }
    };

    private void requestStatus() {
        statusTask.a();
        // Every owner's ids are joined with commas, a comma going before each id but the first.
        // Duplicates are not removed: owners watching [3, 7] and [7] give three ids, and the order
        // of owners follows the map.
        StringBuilder ids = new StringBuilder();
        for (IntArray owned : watched.values()) {
            for (int i = 0; i < owned.b; i++) {
                ids.append(ids.length() == 0 ? "" : ",").append(owned.b(i));
            }
        }
        // With no ids or no signed-in user, nothing is sent and nothing is scheduled again. A
        // later watch call restarts the poll.
        if (ids.length() == 0 || !app.serviceLocator.preferences.session.userAccount.getBoolean(UserAccountSettings.AccountKey.LOGGED_IN)) {
            return;
        }
        JsonBuilderPool.JsonBuilder body = jsonPool.obtain();
        body.putString("userIds", ids.toString());
        send(ApiEndpoint.bulkUserStatus, body, null);
        // The next poll is scheduled STATUS_SECONDS (30) after this request is sent.
        com.badlogic.gdx.utils.ai.a(statusTask, STATUS_SECONDS);
    }

    /**
     * {"<id>": {"stateId", "lastActive"}}: the users whose status changed hear PRESENCE and STATUS.
     */
    private void applyStatus(JsonValue users) {
        // A missing "users" object leaves the loop with nothing to do.
        for (int i = 0; users != null && i < users.g; i++) {
            JsonValue status = users.get(i);
            // The entry's key is parsed as the user's id. The profile is fetched or created for
            // it, so a status can arrive for a user not yet cached.
            UserProfile user = app.serviceLocator.messageCache.getOrCreateProfile(Integer.parseInt(status.b_3), true, true, true);
            PresenceStatus presence = PresenceStatus.fromCode(status.getInt("stateId"));
            long lastActive = status.getLong("lastActive");
            // Listeners are told only when the presence or the last-active time actually changed.
            // In that case both PRESENCE and STATUS fire together.
            if (user.presence != presence || user.lastActive != lastActive) {
                user.presence = presence;
                user.lastActive = lastActive;
                user.notifyListeners(CardKind.Change.PRESENCE);
                user.notifyListeners(CardKind.Change.STATUS);
            }
        }
    }

    /**
     * Hands the server's answer to a sent message (text or photo) to the chat cache. The realtime
     * "message-self" may have confirmed the message first: then its local id is gone and there is
     * nothing left to confirm.
     */
    void confirmMessage(int userId, long messageId, n response) {
        // The check guards against a realtime confirmation that already replaced the local id, so
        // the same message is never applied twice.
        if (app.serviceLocator.database.analyticsStore.recordDao.messageExists(messageId)) {
            app.serviceLocator.chatCache.applyServerResponse(userId, messageId, response);
        }
    }

    /**
     * Hands the outcome of a chat message request to the chat cache.
     */
    private final class MessageOutcome implements UploadListener {
        final long messageId;
        final int userId;

        MessageOutcome(long messageId, int userId) {
            this.messageId = messageId;
            // A negative user id is resolved from the stored message, and the result can still be
            // -1 when that message is not stored.
            this.userId = userId >= 0 ? userId : userOf(messageId);
        }

        @Override
        public void onStatusChange(int endpoint, String message) {
            // A failed send marks the message failed through markUsersFailed, and a failed archive
            // through markFailed. Outcomes of any other endpoint are ignored.
            if (endpoint == ApiEndpoint.messageSend) {
                app.serviceLocator.chatCache.markUsersFailed(userId, messageId);
            } else if (endpoint == ApiEndpoint.messageArchive) {
                app.serviceLocator.chatCache.markFailed(userId, messageId);
            }
        }

        @Override
        public void onResponse(ApiRequest request, n response) {
            if (request.endpoint == ApiEndpoint.messageSend) {
                confirmMessage(userId, messageId, response);
            } else if (request.endpoint == ApiEndpoint.messageArchive) {
                app.serviceLocator.chatCache.markDeleted(userId, messageId);
            }
        }

        @Override
        public void onError(ApiRequest request, String message) {
            // Errors and timeouts are handled exactly like a refusal from the server.
            onStatusChange(request.endpoint, message);
        }

        @Override
        public void onTimeout(ApiRequest request, String message) {
            onStatusChange(request.endpoint, message);
        }
    }
}
