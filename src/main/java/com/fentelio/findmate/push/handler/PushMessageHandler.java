/*
 * Receives server push events, parses each payload to JSON on the calling thread and hands it to
 * the libGDX main loop through a pooled PushTask, whose run calls handleEvent and then returns the
 * task to the pool. handleEvent dispatches on the payload's type field. Chat messages go to
 * handleMessage, which stores them through the chat cache, raises notifications for incoming ones
 * and refreshes both conversation views and the inbox. Read receipts, profile views, interest and
 * image moderation results update the database, the notification counter or the ProfileListener.
 * The active and dirty flags, set by the a() and b() callbacks, gate flushPending.
 */
package com.fentelio.findmate.push.handler;

import com.b.a.a.d;
import com.b.a.a.e;
import com.b.a.c_2;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.Pool;
import com.fentelio.findmate.api.ApiClient;
import com.fentelio.findmate.api.ProfileListener;
import com.fentelio.findmate.cache.store.ArgArrays;
import com.fentelio.findmate.chat.bubble.ConversationView;
import com.fentelio.findmate.model.CardKind;
import com.fentelio.findmate.model.ChatEntry;
import com.fentelio.findmate.model.ChatMessage;
import com.fentelio.findmate.model.ChatMessage.MessageStatus;
import com.fentelio.findmate.model.ChatMessage.MessageType;
import com.fentelio.findmate.model.ImageInfo;
import com.fentelio.findmate.model.ImageInfo.ImageKind;
import com.fentelio.findmate.model.ImageInfo.ImageSource;
import com.fentelio.findmate.model.MessageBase;
import com.fentelio.findmate.model.Notification;
import com.fentelio.findmate.model.Notification.NotificationType;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.photo.viewer.PhotoScreen;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.screen.NotificationCounter;
import com.fentelio.findmate.screens2.ProfileViewsScreen;
import com.fentelio.findmate.sync.cache.MessageCache;
import com.fentelio.findmate.screen.ui.userlist.PageType;
import com.fentelio.text.wrap.TextWrapper;

/**
 * Push 消息处理器
 * <p>
 * 负责：
 * • 接收服务器推送事件（"notify" 事件）
 * • 在主线程上分发事件到具体处理方法
 * <p>
 * 设计：
 * • 使用对象池复用 PushTask 减少 GC
 * • 使用 synchronized 保证线程安全
 */
final class PushMessageHandler implements e {

    /**
     * 解析推送数据的 JSON 读取器
     */
    private final JsonReader stringCache = new JsonReader();

    /**
     * This screen's serviceLocator supplies the chat cache and the cached profile lookup used by
     * handleMessage.
     */
    private final GameScreen appConfig;

    /**
     * Every handler reaches the app graph through this client, and its configApi turns miniProfile
     * JSON into UserProfile objects.
     */
    private final ApiClient session;

    /**
     * 接收图片审核结果
     */
    private final ProfileListener imageCache;

    // ========== 连接状态 ==========

    /**
     * 两者都在 a() 中清除；b() 将 dirty 置为 true
     */
    boolean active = false;

    boolean dirty = false;

    /**
     * 在 flushPending 中发送
     */
    d pendingMessage = null;

    // ========== 构造 ==========

    PushMessageHandler(GameScreen e, ApiClient f) {
        this.appConfig = e;
        this.session = f;
        // Moderation results from handleImageRejected and handleImageApproved are passed to the
        // client's userApi.
        this.imageCache = f.userApi;
    }

    // ========== 生命周期回调 ==========

    @Override
    public final void a() {
        // With both flags false, flushPending sends nothing until b() runs again.
        active = false;
        dirty = false;
    }

    @Override
    public final void b() {
        active = false;
        // Leaving dirty set lets the next flushPending with a stored pendingMessage send it.
        dirty = true;
    }

    @Override
    public final void a(String event, String data) {
        PushTask task;
        // The pool is shared with PushTask.run, which frees tasks on the main loop thread, so
        // obtain and free both lock on it.
        synchronized (taskPool) { task = taskPool.obtain(); }
        // Any event name other than notify gets action 0, which run ignores apart from returning
        // the task to the pool.
        task.action = event.equals("notify") ? PushType.NOTIFY : 0;
        // Parsing happens here on the calling thread, so handleEvent receives an already built
        // JsonValue.
        task.payload = stringCache.parse(data);
        // Handling is deferred to the libGDX main loop, which runs posted runnables on its next
        // pass.
        Gdx.app.postRunnable(task);
    }

    final void flushPending(c_2 client) {
        if (client == null) {
            return;
        }
        // Sending needs a non-null client, a stored pendingMessage and at least one flag set;
        // clearing both flags afterwards turns repeated calls into no-ops until a flag is set
        // again.
        if ((dirty || active) && pendingMessage != null) {
            client.a(pendingMessage.a());
            dirty = false;
            active = false;
        }
    }

    /**
     * 处理推送事件的主入口
     * <p>
     * 根据事件类型分发到具体处理方法：
     * • "message-self" - 用户自己发送的消息
     * • "message" - 收到的消息
     * • "messageSeen" - 消息已读回执
     * • "view" - 有人查看了用户资料
     * • "interest" - 有人感兴趣
     * • "image-rejected" - 图片审核被拒绝
     * • "image-approved" - 图片审核通过
     *
     * @param event 推送事件 JSON
     */
    final synchronized void handleEvent(JsonValue event) {
        // NPE 防护 - 防止空指针
        if (event == null) {
            return;
        }

        // 验证必须字段 - 每个推送消息必须包含 type 字段
        if (!event.has("type")) {
            // Payloads without a type are dropped here, and unknown types fall through every
            // branch below and are ignored.
            return;
        }

        // 获取消息类型
        String msgType = event.getString("type");

        // ========== 1. 处理收到的消息 ==========
        if (msgType.equals("message")) {
            // 收到其他用户发送的消息
            this.handleMessage(event, false);
            return;
        }

        // ========== 2. 处理自己发送的消息 ==========
        if (msgType.equals("message-self")) {
            // 当前用户自己发送的消息
            this.handleMessage(event, true);
            return;
        }

        // ========== 3. 处理消息已读回执 ==========
        if (msgType.equals("messageSeen")) {
            // JsonValue's typed getters throw when messageId, toUserId or timestamp is missing, so
            // a malformed receipt stops before the database is touched.
            long msgId = event.getLong("messageId");          // 消息ID
            int userId = event.getInt("toUserId");          // 对方用户ID
            long seenTime = event.getLong("timestamp");      // 已读时间戳

            // 获取消息缓存
            MessageCache msgCache = this.session.app.serviceLocator.chatCache;

            // 更新数据库：标记消息已读
            msgCache.database.recordDao.database.executeStatement(
                    msgCache.database.recordDao.unreadMessageCount,
                    ArgArrays.argsOf3(
                            Long.valueOf(seenTime),      // 已读时间
                            Long.valueOf(msgId),         // 消息ID
                            Integer.valueOf(userId)      // 对方ID
                    )
            );

            // 更新UI：会话视图（标记消息已读）
            ConversationView mobileConv = msgCache.owner.cardsView.getCurrentItem();
            // Both the current card and the detail card may show the conversation and either may
            // be null, so each is checked separately; handleMessage updates the same pair.
            if (mobileConv != null) {
                mobileConv.onMessagesSeen(userId, msgId);
            }

            // 更新UI：第二个会话视图（同步标记已读）
            ConversationView tabletConv = msgCache.owner.cardsView.getDetailItem();
            if (tabletConv != null) {
                tabletConv.onMessagesSeen(userId, msgId);
            }

            // 更新UI：收件箱（更新未读状态）
            msgCache.owner.navigator.messagesScreen.updateUser(userId, false);
            return;
        }

        // ========== 4. 处理有人查看了你的资料 ==========
        if (msgType.equals("view")) {
            JsonValue meta = event.get("meta");      // 额外信息
            // A missing meta makes this call fail on null, before any profile is parsed.
            long viewTime = meta.getLong("javaTimestamp");    // 查看时间

            // 从推送消息中提取用户资料
            UserProfile viewer = this.session.configApi.parseProfile(
                    meta.get("miniProfile"),
                    false,
                    false
            );
            // visitedAt is stamped before the profile is handed to addNotification and to the
            // views tab below.
            viewer.visitedAt = viewTime;  // 保存查看时间

            // 创建通知对象
            Notification notif = this.session.app.startup.addNotification(
                    viewer.id,            // 用户ID
                    NotificationType.VIEW,    // 通知类型：查看了你
                    viewer,                    // 查看者资料
                    viewTime,                  // 查看时间
                    false,
                    0
            );

            this.session.app.startup.screen.serviceLocator.database.analyticsStore.metaDao.saveView(
                    viewer.id,           // 用户ID
                    viewTime,                  // 查看时间
                    false
            );

            // 更新通知中心
            this.session.app.startup.onNotificationAdded(notif);

            // 更新通知标签
            this.session.app.startup.updateLabel(NotificationType.VIEW);

            // 设备震动提醒（30ms）
            Gdx.input.vibrate(30);

            // 更新UI：查看我的标签页（实时显示新访客）
            ProfileViewsScreen profileViewsScreen = this.session.app.navigator.profileViewsScreen;
            // The visitor card is added only while the profile views screen is on top; otherwise
            // this branch leaves that list alone.
            if (profileViewsScreen.isTopScreen()) {
                // 添加到查看我的列表
                profileViewsScreen.viewedMeTab.addCard(viewer, PageType.VIEW);
            }
            return;
        }

        // ========== 5. 处理有人对你感兴趣 ==========
        if (msgType.equals("interest")) {
            // Handled like view, except that the profile gets no visitedAt and no card is added to
            // any list.
            JsonValue meta = event.get("meta");
            long interestTime = meta.getLong("javaTimestamp");    // 感兴趣的时间

            // 从推送消息中提取感兴趣者的资料
            UserProfile admirer = this.session.configApi.parseProfile(
                    meta.get("miniProfile"),
                    false,
                    false
            );

            // 创建通知对象
            Notification notif = this.session.app.startup.addNotification(
                    admirer.id,          // 用户ID
                    NotificationType.INTEREST, // 通知类型：对你感兴趣
                    admirer,                   // 对方资料
                    interestTime,              // 时间戳
                    false,
                    0
            );

            this.session.app.startup.screen.serviceLocator.database.analyticsStore.metaDao.saveInterest(
                    admirer.id,
                    interestTime,
                    false
            );

            // 更新通知中心和标签
            this.session.app.startup.onNotificationAdded(notif);
            this.session.app.startup.updateLabel(NotificationType.INTEREST);

            // 设备震动提醒
            Gdx.input.vibrate(30);
            return;
        }

        // ========== 6. 处理图片审核被拒绝 ==========
        if (msgType.equals("image-rejected")) {
            this.handleImageRejected(event);
            return;
        }

        // ========== 7. 处理图片审核通过 ==========
        if (msgType.equals("image-approved")) {
            this.handleImageApproved(event);
        }
    }

    private synchronized void handleMessage(JsonValue msgJson, boolean isOutgoing) {
        // An outgoing copy is filed under the recipient and an incoming one under the sender, so
        // message-self with toUserId 42 lands in the conversation with user 42.
        int peerId = msgJson.getInt(isOutgoing ? "toUserId" : "fromUserId");
        long sentAt = msgJson.getLong("timestamp");
        long msgId = msgJson.getLong("messageId");
        // blurred is true when the payload has no blur field or blur is false, and it is passed to
        // parseProfile below.
        boolean blurred = !msgJson.has("blur") || !msgJson.getBoolean("blur");

        if (isOutgoing) {
            JsonValue meta = msgJson.get("meta");
            if (meta != null) {
                String instanceIdText = meta.getString("instanceId");
                // A missing instanceId counts as 0, which skips the local match, while non-numeric
                // text makes Long.parseLong throw.
                long instanceId = instanceIdText == null ? 0L : Long.parseLong(instanceIdText);
                // A positive instanceId already stored locally means the message exists under that
                // id, so the stored row gets the server's id, timestamp and photo URLs instead of
                // a new message being added.
                if (instanceId > 0 && this.session.app.serviceLocator.database.analyticsStore.recordDao.messageExists(instanceId)) {
                    // 本地已有的消息：用服务器返回的 ID 更新
                    MessageCache msgCache = this.appConfig.serviceLocator.chatCache;
                    ConversationView mobileConv = msgCache.owner.cardsView.getCurrentItem();
                    ConversationView tabletConv = msgCache.owner.cardsView.getDetailItem();
                    long serverMsgId = msgJson.getLong("messageId");
                    // serverTimestamp falls back to 0 when meta or its javaTimestamp is absent.
                    long serverTimestamp = msgJson.has("meta") ? msgJson.get("meta").has("javaTimestamp") ? msgJson.get("meta").getLong("javaTimestamp") : 0 : 0;
                    String mediumUrl = "";
                    String largeUrl = "";
                    MessageType msgType = MessageCache.parseMessageType(msgJson.getString("messageType"));
                    // Only photo messages carry URLs to save; other types keep the empty strings,
                    // which are not written anywhere.
                    if (msgType == MessageType.PHOTO) {
                        JsonValue content = msgJson.get("content");
                        mediumUrl = content.getString("photoMedium");
                        largeUrl = content.getString("photoLarge");
                        msgCache.database.userAnswerDao.saveMessagePhoto(instanceId, serverMsgId, mediumUrl, largeUrl);
                    }
                    msgCache.database.recordDao.updateConversationReadTimes(peerId, instanceId, serverMsgId, serverTimestamp);
                    if (mobileConv != null) {
                        mobileConv.onMessageIdAssigned(instanceId, serverMsgId, peerId);
                    }
                    if (tabletConv != null) {
                        tabletConv.onMessageIdAssigned(instanceId, serverMsgId, peerId);
                    }
                    // The inbox is refreshed here with false, whereas a newly added message passes
                    // true.
                    msgCache.owner.navigator.messagesScreen.updateUser(peerId, false);
                    return;
                } else {
                    // When instanceId matches GameScreen.randomSeed as text, the push is dropped
                    // without storing anything.
                    boolean fromOtherApp = instanceIdText != null && instanceIdText.equals(String.valueOf(GameScreen.randomSeed));
                    if (fromOtherApp) {
                        return;
                    }
                }
            }
            // An outgoing message already stored under the server id is not added twice; incoming
            // messages skip this check.
            if (this.session.app.serviceLocator.database.analyticsStore.recordDao.messageExists(msgId)) {
                return;
            }
        }

        ChatMessage chatMsg;
        String text = "";
        // The parsed type picks the class: TEXT keeps the content with newlines inserted by
        // TextWrapper, PHOTO builds a MessageBase holding an ImageInfo with both URLs, and any
        // other type gets a plain ChatMessage with empty text.
        MessageType msgType = MessageCache.parseMessageType(msgJson.getString("messageType"));

        switch (msgType) {
            case TEXT:
                chatMsg = new ChatMessage();
                text = msgJson.getString("content");
                text = TextWrapper.insertNewlines(text);
                break;
            case PHOTO:
                chatMsg = new MessageBase();
                ImageInfo imgInfo = new ImageInfo();
                imgInfo.orientation = peerId;
                imgInfo.fileId = msgId;
                JsonValue content = msgJson.get("content");
                String largeUrl = content.getString("photoLarge");
                String mediumUrl = content.getString("photoMedium");
                imgInfo.largeUrl = largeUrl;
                imgInfo.mediumUrl = mediumUrl;
                imgInfo.variant = ImageKind.SECOND;
                imgInfo.source = ImageSource.MESSAGE;
                ((MessageBase) chatMsg).image = imgInfo;
                break;
            default:
                chatMsg = new ChatMessage();
                break;
        }

        chatMsg.type = msgType;
        chatMsg.text = text;
        chatMsg.userId = peerId;
        chatMsg.id = msgId;
        chatMsg.sentAt = sentAt;
        // The send and delivery times both take the payload timestamp.
        chatMsg.deliveredAt = sentAt;
        chatMsg.outgoing = isOutgoing;
        chatMsg.status = isOutgoing ? MessageStatus.USERS_SENT_NOT_SEEN : MessageStatus.FRIENDS_NOT_READ;

        UserProfile senderProfile = null;
        if (msgJson.has("meta")) {
            JsonValue meta = msgJson.get("meta");
            // miniProfile is used only when it is a JSON object; any other value falls back to the
            // cached profile lookup below.
            if (meta.has("miniProfile") && meta.get("miniProfile").type() == JsonValue.ValueType.object) {
                senderProfile = this.session.configApi.parseProfile(meta.get("miniProfile"), true, blurred);
            }
        }
        if (senderProfile == null) {
            senderProfile = this.appConfig.serviceLocator.messageCache.getOrCreateProfile(peerId, true, true, false);
        }
        // Without a profile the message is dropped before anything is stored or shown.
        if (senderProfile == null) {
            return;
        }

        MessageCache msgCache = this.session.app.serviceLocator.chatCache;
        // The message is linked into the sender's chat entry and written through the record DAO
        // before any notification or view sees it.
        ChatEntry entry = msgCache.obtainChat(senderProfile, true);

        msgCache.linkMessage(entry, chatMsg);
        msgCache.database.recordDao.addOrUpdateMessage(chatMsg);

        // Only incoming messages save a message record in the meta store, raise a MESSAGE
        // notification, refresh its counter and label and vibrate the device for 30 ms.
        if (!isOutgoing) {
            NotificationCounter startup = msgCache.owner.startup;
            UserProfile entryUser = entry.user;
            int senderId = chatMsg.userId;
            // saveMessage's int result is kept and later becomes the notification's priority.
            int unreadCount = startup.screen.serviceLocator.database.analyticsStore.metaDao.saveMessage(
                    senderId,
                    chatMsg.id,
                    chatMsg.sentAt,
                    false
            );
            Notification notification = startup.addNotification(
                    senderId,
                    NotificationType.MESSAGE,
                    entryUser,
                    chatMsg.id,
                    chatMsg.sentAt,
                    false,
                    0
            );
            notification.priority = unreadCount;
            startup.onNotificationAdded(notification);
            startup.updateCount(NotificationType.MESSAGE);
            startup.updateLabel(NotificationType.MESSAGE);
            Gdx.input.vibrate(30);
        }

        ConversationView mobileConv = msgCache.owner.cardsView.getCurrentItem();
        if (mobileConv != null) {
            mobileConv.onMessageReceived(chatMsg, isOutgoing);
        }

        ConversationView tabletConv = msgCache.owner.cardsView.getDetailItem();
        if (tabletConv != null) {
            tabletConv.onMessageReceived(chatMsg, isOutgoing);
        }

        // The photo view is submitted only when getDetailPanel(false) returns a viewer.
        PhotoScreen photoViewer = msgCache.owner.cardsView.getDetailPanel(false);
        if (photoViewer != null) {
            msgCache.owner.cardsView.photoView.submit();
        }

        // This path passes true, where the read-receipt and id-update paths pass false.
        msgCache.owner.navigator.messagesScreen.updateUser(senderProfile.id, true);

        // Listeners on the profile get NEW_MESSAGE last, after storage, notifications and views
        // are updated.
        senderProfile.notifyListeners(CardKind.Change.NEW_MESSAGE);
    }

    private synchronized void handleImageRejected(JsonValue event) {
        // Takes the same fields as handleImageApproved plus feedback; a missing meta or any
        // missing field throws before the listener is called.
        String feedback = event.getString("feedback");
        long imageId = event.getLong("imageId");
        JsonValue meta = event.get("meta");
        String small = meta.getString("small");
        String medium = meta.getString("medium");
        String large = meta.getString("large");
        int width = meta.getInt("width");
        int height = meta.getInt("height");
        this.imageCache.onProfileRowWithExtra(imageId, width, height, small, medium, large, feedback);
    }

    private synchronized void handleImageApproved(JsonValue event) {
        long imageId = event.getLong("imageId");
        JsonValue meta = event.get("meta");
        String small = meta.getString("small");
        String medium = meta.getString("medium");
        String large = meta.getString("large");
        int width = meta.getInt("width");
        int height = meta.getInt("height");
        this.imageCache.onProfileRow(imageId, width, height, small, medium, large);
    }

    /**
     * 推送类型常量
     */
    static final class PushType {
        /**
         * Only this value reaches handleEvent; action 0 is ignored.
         */
        public static final int NOTIFY = 1;

        protected PushType() {
        }
    }

    // ========== 成员变量 ==========

    /**
     * PushTask 对象池（复用减少 GC）
     */
    final Pool<PushTask> taskPool = new Pool<PushTask>() {
        @Override
        protected final PushTask newObject() {
            // Called only when the pool has no free task; freed tasks are reset and reused.
            return new PushTask();
        }
    };

    // ========== 内部类 ==========

    /**
     * PushTask（对象池任务）
     * <p>
     * 实现 java.lang.Runnable 用于跨线程执行推送事件处理
     * 实现 Pool.Poolable 接口用于对象池管理
     */
    private final class PushTask implements Pool.Poolable, java.lang.Runnable {
        /**
         * 动作类型（0=无效, 1=notify）
         */
        private int action = 0;

        /**
         * 负载数据（JSON 对象）
         */
        private JsonValue payload = null;

        @Override
        public final void run() {
            // 根据动作类型路由到具体处理方法
            switch (action) {
                // handleEvent and the message and image handlers are all synchronized on this
                // handler, so their runs never overlap.
                case PushType.NOTIFY:
                    // 处理推送事件
                    handleEvent(payload);
                    break;
                default:
                    // 未知动作，忽略
                    break;
            }
            // 归还到池
            synchronized (taskPool) { taskPool.free(this); }
        }

        /**
         * Reset - 清除状态以便复用
         */
        @Override
        public final void reset() {
            // Dropping the payload lets the parsed JSON be collected while the task waits in the
            // pool.
            action = 0;
            payload = null;
        }
    }
}
