/*
 * Turns a conversation's ChatMessage list into rows in the screen's chat container, grouped by day
 * and then into runs of consecutive messages with the same outgoing flag. addMessage takes a
 * pooled text or photo row, files it under currentDay and currentGroup, adds a date label when the
 * day changes, and appends or inserts at insertIndex. removeRow reverses this: it remeasures
 * neighbours, merges groups that become adjacent, and animates the row out before recycling it,
 * optionally resending through MessageSender. viewsByMessage maps message ids to rows so that
 * status updates reach the right row.
 */
package com.fentelio.findmate.chat.bubble;

import com.badlogic.gdx.f.a.a.a;
import com.badlogic.gdx.f.a.a.b;
import com.badlogic.gdx.f.a.a.f;
import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.math.e;
import com.badlogic.gdx.math.l;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.LongMap;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.af;
import com.badlogic.gdx.utils.ah;
import com.badlogic.gdx.utils.ai;
import com.badlogic.gdx.utils.t;
import com.fentelio.findmate.ui.status.ItemPanel;
import com.fentelio.findmate.imageclip.StatefulCardActor;
import com.fentelio.findmate.core.view.text.style.TextStyle;
import com.fentelio.findmate.imageutil.DateUtils;
import com.fentelio.findmate.model.ChatEntry;
import com.fentelio.findmate.model.ChatMessage;
import com.fentelio.findmate.model.ChatMessage.MessageStatus;
import com.fentelio.findmate.model.ChatMessage.MessageType;
import com.fentelio.findmate.model.ImageMessage;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.sync.cache.MessageCache;
import com.fentelio.findmate.ui.action.ActionUtils;
import com.fentelio.findmate.ui.popup.RelativeTimeText;
import com.fentelio.findmate.ui.status.StatusIndicator;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;

import java.util.Iterator;

/**
 * ## Message display
 *
 * 主要用于维护和管理 ConversationView
 */
public final class MessageList {

    public static final float halfScreenWidth = Sizes.largeTextSize / 2f;

    /**
     * Scratch vector used by removeRow. Because it is static, every MessageList shares it, so its
     * values hold only until the next use.
     */
    private static final l tempVector = new l();

    public final Pool<StatusIndicator> statusPool = new Pool<StatusIndicator>() {
        @Override
        protected final StatusIndicator newObject() {
            return new StatusIndicator(game);
        }
    };

    /**
     * newObject runs only when obtain finds the pool empty, and by then the constructor has set
     * game, screen and skin. viewType takes rows from these pools and recycleView gives them back,
     * so row objects are reused for later messages.
     */
    private final Pool<TextMessageView> textPool = new Pool<TextMessageView>() {
        @Override
        protected final TextMessageView newObject() {
            return new TextMessageView(game, screen, skin);
        }
    };

    private final Pool<MediaMessageView> photoPool = new Pool<MediaMessageView>() {
        @Override
        protected final MediaMessageView newObject() {
            return new MediaMessageView(game, screen, skin);
        }
    };

    /** 维护当天信息 */
    final Pool<MessageDay> dayPool = new Pool<MessageDay>() {
        @Override
        protected final MessageDay newObject() {
            return new MessageDay();
        }
    };

    /** 维护一组捆绑消息 */
    final Pool<MessageGroup> groupPool = new Pool<MessageGroup>() {
        @Override
        protected final MessageGroup newObject() {
            return new MessageGroup();
        }
    };

    /**
     * Position in the current day's groups where createGroup places a group while inserting.
     * findOrCreateDay resets it to 0, and each inserted group advances it, so a run of inserted
     * groups keeps its order.
     */
    int groupIndex = 0;

    /**
     * Message id to row. addMessage adds entries and removeRow drops them; updateMessageId re-keys
     * a row, and markSeenUpTo, removeRowFor and removeRow look rows up here.
     */
    final LongMap<MessageRow> viewsByMessage = new LongMap<MessageRow>();
    /**
     * Incoming groups added while loading, each stored with a row of that group. layoutAll later
     * runs bindPhoto on the stored rows instead of laying out each group as it arrives.
     */
    final t<MessageGroup, MessageRow> pendingGroups = new t<MessageGroup, MessageRow>();
    /**
     * Kept sorted by ascending dayStart, because findOrCreateDay inserts each new day before the
     * first later one.
     */
    final Array<MessageDay> days = new Array<MessageDay>(MessageDay.class);
    /**
     * Rows whose message had status FRIENDS_NOT_READ when addMessage created them.
     */
    public final Array<MessageRow> seenRows = new Array<MessageRow>();

    private final af textBuilder = new af();

    public final Array<StatefulCardActor> cards = new Array<StatefulCardActor>();

    /**
     * Days whose time banner text was reapplied; TimeBanner.applyText adds a day here only when
     * the check against the list does not find it.
     */
    final Array<MessageDay> dirtyBlocks = new Array<MessageDay>();

    public ItemPanel messageStore, selectionStore;

    com.badlogic.gdx.graphics.b defaultColor, highlightColor;

    boolean needsLayout = false;
    float scrollSpeed = 0.1f, scrollTime = 0;
    /**
     * addMessage uses scrollX when placing an incoming row: half of it is subtracted from the x
     * value and added to the y value it passes.
     */
    public float scrollX = 0, scrollY = 0;

    ChatEntry entry = null;
    MediaKind mediaKind = MediaKind.NONE;

    long lastTimestamp = 0;
    /**
     * While true, incoming groups are queued in pendingGroups instead of laid out, and addMessage
     * skips the entry animation of new rows.
     */
    boolean loading = true;

    /**
     * The most recently added row. The next message is appended to its group only if its outgoing
     * flag matches this row's; removeRow replaces it when it removes this row.
     */
    MessageRow lastView = null;
    /**
     * Row of the outgoing message most recently shown as seen; addMessage and setLastSeen set it,
     * and removeRow looks for a replacement when it removes this row.
     */
    MessageRow lastSeenView = null;

    /**
     * Checked only when the list has no current day: if true, the first message gets no date
     * label. Later day changes add a label regardless.
     */
    boolean hideDateBanner = false;
    /**
     * Child index where inserted rows and date labels go. Each insert advances it, so a date label
     * lands just before the row inserted after it.
     */
    int insertIndex = 0;

    final GameScreen game;
    ConversationView screen;
    public MessageCache skin;

    private final j.a groupLabelStyle;
    private final j.a indicatorLabelStyle;
    private final j.a dateLabelStyle;
    final com.badlogic.gdx.f.a.b_2 divider;
    /**
     * Height reached by a time-label cell: the small-font height from getMetrics plus 10, so a
     * height of 14 gives 24.
     */
    final float labelOffset;

    final j emptyLabel;

    /**
     * Of the three label styles, only the date style gets a rounded Theme.paleGray background; the
     * group and indicator styles are built with the same arguments.
     */
    MessageList(GameScreen game, ConversationView screen) {
        this.game = game;
        this.screen = screen;
        skin = game.serviceLocator.chatCache;
        groupLabelStyle = game.assets.builder.newLabelStyle(AvatarSize.SMALL, com.badlogic.gdx.graphics.b.e, null);
        indicatorLabelStyle = game.assets.builder.newLabelStyle(AvatarSize.SMALL, com.badlogic.gdx.graphics.b.e, null);

        com.badlogic.gdx.f.a.c.g bg = game.assets.builder.imageFactory.createRoundedDrawable(ConversationView.BUBBLE_SIZE, Theme.paleGray);
        bg.c(Sizes.spacing);
        bg.d(Sizes.spacing);
        dateLabelStyle = game.assets.builder.newLabelStyle(AvatarSize.SMALL, com.badlogic.gdx.graphics.b.e, bg);

        divider = new com.badlogic.gdx.f.a.b_2();
        divider.c(400f, 20f);

        labelOffset = game.atlasPacker.getMetrics(AvatarSize.SMALL, false).height + 10f;

        emptyLabel = new j("No messages to show", dateLabelStyle, 1);
    }

    /**
     * Picks the pool by message type; any type other than TEXT or PHOTO gives null.
     */
    private MessageRow viewType(ChatMessage message) {
        MessageRow messageRow = null;
        switch (message.type) {
            case TEXT:
                messageRow = textPool.obtain();
                break;
            case PHOTO:
                messageRow = photoPool.obtain();
                break;
        }
        return messageRow;
    }

    /**
     * Returns the row to the pool that matches its runtime class; a row of any other class goes
     * back to no pool.
     */
    final void recycleView(MessageRow view) {
        if (view instanceof TextMessageView) {
            textPool.free((TextMessageView) view);
        } else if (view instanceof MediaMessageView) {
            photoPool.free((MediaMessageView) view);
        }
    }

    /**
     * Reuses an existing day with the same start. Otherwise it takes one from the pool and keeps
     * days ordered: with days starting 1 and 3, a new day 2 goes in at index 1, and a day 5 is
     * appended. groupIndex resets to 0 on both paths.
     */
    private MessageDay findOrCreateDay(long day) {

        MessageDay[] d = days.a;
        groupIndex = 0;
        for (int i = 0, len = days.b; i < len; ++i) {
            if (d[i].dayStart == day)
                return d[i];
        }

        MessageDay newDay = dayPool.obtain();
        newDay.dayStart = day;

        boolean added = false;
        for (int i = 0, len = days.b; i < len; ++i) {

            if (day < d[i].dayStart) {
                days.a(i, newDay);
                added = true;
                break;
            }

        }
        if (!added) {
            days.add(newDay);
        }

        return newDay;
    }

    /**
     * The parameter named group is the day. When inserting, the new group goes at groupIndex if
     * that is inside the day's groups, otherwise at the end. Example: inserting into a day with 3
     * groups at groupIndex 0 puts the group first and moves groupIndex to 1.
     */
    private MessageGroup createGroup(MessageDay group, boolean inserting) {

        MessageGroup messageGroup = groupPool.obtain();

        if (inserting && groupIndex < group.groups.b) {
            group.groups.a(groupIndex, messageGroup);
        } else {
            group.groups.add(messageGroup);
        }

        if (inserting) {
            groupIndex++;
        }

        return messageGroup;
    }

    final void flushChanges() {
        screen.chat.b().d(screen.typingIndicator);
    }

    /**
     * 增加一条新消息
     *
     * @param message 消息
     * @param inserting 是否插入到消息队列中
     */
    public final void addMessage(ChatMessage message, boolean inserting) {

        // Stays null unless a date label is created for this message.
        j label = null;
        boolean newDay = false;

        if (currentDay == null) {
            currentDay = findOrCreateDay(DateUtils.startOfDay(message.sentAt));
            if (!hideDateBanner) {
                label = createDateLabel(message.sentAt, inserting);
            }
        } else {
            // A message on the current day counts as newDay here, and that keeps the current day
            // as it is. Otherwise the day is looked up again and a fresh date label is created.
            newDay = DateUtils.startOfDay(message.sentAt) == currentDay.dayStart;
            if (!newDay) {
                currentDay = findOrCreateDay(DateUtils.startOfDay(message.sentAt));
                label = createDateLabel(message.sentAt, inserting);
            }
        }

        // A message that is neither failed nor pending sets idSeed to its id and resets idCounter;
        // each failed or pending message after it adds one. Sent id 40 followed by two pending
        // messages leaves idSeed 40 and idCounter 2.
        if (!message.isFailedOrPending()) {
            idSeed = message.id;
            idCounter = 0;
        } else {
            ++idCounter;
        }

        // Only when newDay is true are the previous and new rows combined, and only if both have
        // the same outgoing flag. lastView must not be null in that case.
        boolean appending = newDay && lastView.message.outgoing == message.outgoing;
        // The previous row, once QUAD (alone in its group), becomes SINGLE; any other state
        // becomes PAIR. measureAs stores that state and relayouts the row with the matching cell.
        if (appending) {
            // 根据 message 是否未读, 来判断两块消息是否应该捆绑在一起
            // 如果为 true, 则往一组消息里面添加 message
            int bubbleState = lastView.bubbleState == ConversationView.CellKind.QUAD ?
                    ConversationView.CellKind.SINGLE :
                    ConversationView.CellKind.PAIR;
            // 重新计算一下上一条消息的尺寸
            measureAs(lastView, bubbleState);
        } else {
            // 如果为 false, 则应该另起一组将 message 加入其中
            currentGroup = createGroup(currentDay, inserting);
        }

        // 计算出当前各消息之间的样式间隔
        int state = appending ? ConversationView.CellKind.TRIPLE : ConversationView.CellKind.QUAD;
        // 获取出一个 MessageRow 对象
        MessageRow view = viewType(message);
        // 设置各消息间的样式间隔
        view.bubbleState = state;
        // The new row is QUAD when it opens a group and TRIPLE when appended. It is bound to the
        // day and group chosen above.
        view.bind(message, currentDay, currentGroup);

        // 指明日期显示的 Label
        if (label != null) {
            // Keeping the date label on its row lets removeRow remove it with the day or pass it
            // on to the next row.
            view.label = label;
        }

        if (message.outgoing && message.status == MessageStatus.USERS_SENT_SEEN)
            lastSeenView = view;

        // 在当前消息组中插入本条消息
        currentGroup.rows.add(view);

        if (!inserting) {
            // 不更新, 在消息样式表后面添加消息显示
            screen.chat.b().c(view);
        } else {
            // 更新, 在指定位置插入消息显示
            screen.chat.b().a(insertIndex, view);
            // Advancing here keeps several inserted messages, and their date labels, in arrival
            // order.
            insertIndex++;
        }

        if (message.status == MessageStatus.FRIENDS_NOT_READ) {
            seenRows.add(view);
        }

        // Only incoming groups are relaid out here: only the last row keeps bindPhoto, and earlier
        // rows lose their status.
        if (!message.outgoing) {
            if (!loading) {
                layoutGroup(currentGroup);
            } else {
                pendingGroups.a(currentGroup, view);
            }
        }

        lastView = view;
        // 一天内的消息 (86400000 毫秒)
        if (latestTimestamp - message.sentAt < 86400000L) {
            // A row gets a TimeBanner when latestTimestamp - sentAt is under 86400000 ms. With
            // latestTimestamp 100000000 and sentAt 20000000 the gap is 80000000, so a banner is
            // created, registered with cardsView, linked both ways with the row, and the row is
            // flagged dirty.
            ++newDayCount;
            TimeBanner banner = bannerPool.obtain();
            banner.setTimestamp(message.sentAt, false);
            banner.day = currentDay;
            game.cardsView.registerTimeLabel(banner);
            view.pendingTask = banner;
            banner.row = view;
            view.dirty = true;
        }

        // Rows are keyed by message.id, so two messages with the same id overwrite
        // each other's entry.
        viewsByMessage.a(message.id, view);

        // The entry animation runs only after loading; rows added during loading appear without
        // it.
        if (!loading) {
            view.h(0);

            // dir is +1 for outgoing and -1 for incoming. It signs the 50 and 100 values passed
            // below, so the two sides get mirrored values.
            int dir = message.outgoing ? 1 : -1;

            view.a(a.b(1f, 0.4f, e.e));
            // Read before the calls below, so moveToY animates contentActor back to the y it had,
            // over 0.6 s.
            float y = view.contentActor.i_3;

            view.e(message.outgoing ? view.contentActor.a(16) : view.contentActor.a(8) - scrollX / 2 - 15, -15 + scrollX / 2);
            view.g(50 * dir);
            view.a(ActionUtils.popIn(e.J));
            view.contentActor.b(0, 100 * dir);
            view.contentActor.a(ActionUtils.moveToY(y, 0.6f, e.M));
        }

        screen.chat.b().d(emptyLabel);
        screen.chat.b().d(divider);
        screen.chat.b().c(divider);

        // Each add requests a layout and restarts scrollTime from 0.
        needsLayout = true;
        scrollTime = 0;
    }

    /**
     * 当前新添加的消息 与上一条消息不在同一天, 则增加一个标注日期组件
     */
    private j createDateLabel(long sentAt, boolean inserting) {
        // Uses the same append-or-insert rule as rows and advances insertIndex, so the row
        // inserted next sits right after this label.
        j label = new j(DateUtils.formatDate(sentAt), dateLabelStyle);
        label.e(1);

        if (!inserting) {
            screen.chat.b().c(label);
        } else {
            screen.chat.b().a(insertIndex, label);
            insertIndex++;
        }

        return label;
    }

    /**
     * Stores the state, then returns what relayout gave. removeRow adds these results into
     * renderWidth.
     */
    private float measureAs(MessageRow view, int state) {
        view.bubbleState = state;
        return layoutView(view);
    }

    final float layoutView(MessageRow view) {
        return view.relayout(cellFor(view));
    }

    /**
     * The cell depends on direction, status, whether the message is not text, and bubbleState.
     * After any of these changes, layoutView must run again, as markSeenUpTo does after marking a
     * message seen.
     */
    final ConversationView.Cell cellFor(MessageRow view) {
        return screen.cellAt(view.message.outgoing, view.message.status, view.message.type != MessageType.TEXT, view.bubbleState);
    }

    /**
     * 处理延迟排版的消息
     */
    final void layoutAll() {
        // Runs bindPhoto for each row queued while loading, then calls a() on the queue.
        Iterator<MessageRow> iter = pendingGroups.d();
        while (iter.hasNext()) {
            MessageRow messageRow = iter.next();
            messageRow.bindPhoto(screen.session);
        }
        pendingGroups.a();
    }

    /**
     * 重新排版
     */
    private void layoutGroup(MessageGroup group) {
        // In a group of 3, rows 0 and 1 get removeStatus and row 2 gets bindPhoto. An empty group
        // does nothing.
        int count = group.rows.b;
        int last = count - 1;
        MessageRow[] views = group.rows.a;
        for (int i = 0; i < count; ++i) {
            MessageRow view = views[i];
            if (i == last) {
                view.bindPhoto(screen.session);
            } else {
                view.removeStatus();
            }
        }
    }

    /**
     * Cells wrapping an indicator-style label; hideTimeBanner returns time banner cells here.
     */
    Pool<com.badlogic.gdx.f.a.b.g<j>> cellGroupPool = new Pool<com.badlogic.gdx.f.a.b.g<j>>() {
        @Override
        protected final com.badlogic.gdx.f.a.b.g<j> newObject() {
            j label = new j(indicatorLabelStyle);
            return new com.badlogic.gdx.f.a.b.g<j>(label);
        }
    };

    /**
     * Opens a time label under the row. The row is marked selected with this cell as statusCell,
     * and the row's pendingTask receives the label, so pendingTask must not be null. The action's
     * b(p) passes labelOffset * p to cell.k: with labelOffset 24 and p 0.5 that is 12.
     */
    final com.badlogic.gdx.f.a.b.g<j> createGroupCell(MessageRow view) {
        final j label = new j(groupLabelStyle);
        label.e(1);

        final com.badlogic.gdx.f.a.b.g<j> cell = new com.badlogic.gdx.f.a.b.g<j>(label);
        cell.E = 1;
        cell.k(labelOffset);

        int index = screen.chat.b().t.b(view, true);
        // If the row's time banner is showing, it occupies the slot after the row, so the label
        // cell goes one further down.
        int i = view.timeBannerVisible ? index + 1 : index;
        screen.chat.b().a(i + 1, cell);

        view.selected = true;
        view.statusCell = cell;
        view.pendingTask.setLabel(label);

        cell.k(0);
        cell.h(0);

        b grow = new b() {
            @Override
            protected void b(float p) {
                super.b(p);
                cell.k(labelOffset * p);
            }
        };
        grow.j = 0.34f;
        grow.k = e.e;
        grow.g = 1;

        cell.a(grow);

        return cell;
    }

    /**
     * Clears statusCell and selected first, so showPopup can open a new label while this one
     * closes. The action feeds labelOffset * (1 - p) to cell.k, and the runnable at the end of the
     * sequence passes the cell to the chat's d.
     */
    final void disposeGroupCell(MessageRow view) {
        final com.badlogic.gdx.f.a.b.g<j> cell = view.statusCell;
        view.statusCell = null;
        view.selected = false;

        b grow = new b() {
            @Override
            protected void b(float p) {
                super.b(p);
                cell.k(labelOffset * (1f - p));
            }
        };
        grow.j = 0.34f;
        grow.k = e.e;
        grow.g = 0;

        cell.a(a.a(grow, a.b(0.01f), a.a(new Runnable() {
            @Override
            public void run() {
                screen.chat.b().d(cell);
            }
        })));
    }

    /**
     * Consecutive rows of one day sharing an outgoing flag; reset empties rows so a pooled group
     * starts empty.
     */
    public class MessageGroup implements Pool.Poolable {
        final Array<MessageRow> rows;

        MessageGroup() {
            rows = new Array<MessageRow>(MessageRow.class);
        }

        @Override
        public final void reset() {
            rows.d();
        }
    }

    /**
     * One calendar day, identified by dayStart, with its groups in order; reset clears both for
     * reuse.
     */
    public class MessageDay implements Pool.Poolable {

        private long dayStart;

        final Array<MessageGroup> groups;

        MessageDay() {
            groups = new Array<MessageGroup>(MessageGroup.class);
        }


        @Override
        public final void reset() {
            dayStart = 0;
            groups.d();
        }
    }

    final Pool<TimeBanner> bannerPool = new Pool<TimeBanner>() {
        @Override
        protected final TimeBanner newObject() {
            return new TimeBanner(game);
        }
    };

    /**
     * Relative time label tied to a row and its day. applyText copies the row's outgoing flag, the
     * state code and the text length into row.grouping and notes the day in dirtyBlocks. a()
     * unregisters it from cardsView and drops both links.
     */
    public final class TimeBanner extends RelativeTimeText {

        private MessageDay day = null;
        MessageRow row = null;

        public TimeBanner(GameScreen gameScreen) {
            super(gameScreen);
            this.useShortLabels = false;
        }

        @Override
        public final void applyText() {
            super.applyText();
            if (row != null && row.message != null) {
                row.grouping.owner = row.message.outgoing;
                row.grouping.period = stateCode;
                row.grouping.size = text == null ? 0 : text.length();
            }
            if (!dirtyBlocks.a(day, true)) {
                dirtyBlocks.add(day);
            }
        }

        @Override
        public final void a() {
            MessageList.this.game.cardsView.unregisterTimeLabel(this);
            day = null;
            row = null;
        }

    }

    private final Runnable noopRunnable = new Runnable() {
        @Override
        public void run() {

        }
    };

    /**
     * Does nothing unless the banner is visible. The row's fields are cleared before the cell goes
     * back to cellGroupPool for reuse.
     */
    final void hideTimeBanner(MessageRow view) {
        if (!view.timeBannerVisible) return;

        com.badlogic.gdx.f.a.b.g<j> cell = view.timeBannerCell;
        view.timeBannerCell = null;
        view.timeBannerVisible = false;
        screen.chat.b().d(cell);
        cellGroupPool.free(cell);
    }

    /**
     * Takes the row out of its group and day, remeasures the neighbours that change shape, and
     * moves currentGroup, currentDay and lastView back when they pointed here. It then slides the
     * row out over a shrinking placeholder. When notify is true, the message is resent once the
     * animation ends.
     */
    public final void removeRow(final MessageRow callback, final boolean notify) {
        MessageDay group = callback.rowCallbacks;
        MessageGroup group1 = callback.rowHandler;

        boolean removed = false;
        MessageRow lastGroupView = null;

        boolean fullGroup = false;
        MessageRow messageViewPre = null;

        boolean reLayoutNextGroup = false;
        boolean removeGroupEntirely = false;
        boolean changeCurrentGroup = false;
        boolean changeCurrentDay = false;

        float renderWidth = 0;

        boolean lastInConversation = callback == lastView;

        // The replacement is the row of the first USERS_SENT_SEEN message in screen.messages
        // order, or null if there is none.
        if (callback == lastSeenView) {
            MessageStatus status = MessageStatus.USERS_SENT_SEEN;
            ChatMessage lastSeenMessage = null;
            for (ChatMessage message : screen.messages) {
                if (message.status == status) {
                    lastSeenMessage = message;
                    break;
                }
            }
            MessageRow row = null;
            if (lastSeenMessage != null) {
                row = viewsByMessage.a(lastSeenMessage.id);
            }
            setLastSeen(row);
        }

        // The only row of the only group in its day: the whole day goes. currentDay and
        // currentGroup move only if that day is current.
        if (group.groups.b == 1 && group1.rows.b == 1) {

            changeCurrentDay = group == currentDay;
            changeCurrentGroup = changeCurrentDay;
            fullGroup = true;
            removeGroupEntirely = true;

            removed = true;

        } else {

            int groupIndex = group.groups.b(group1, true);
            int groupIndex1 = group1.rows.b(callback, true);

            boolean hasPreviousInGroup = groupIndex1 != 0;
            boolean hasNextInGroup = groupIndex1 != group1.rows.b - 1;

            // Neighbours are looked for across group boundaries but not across days: previous
            // falls back to the last row of the group before, and next to the first row of the
            // group after.
            boolean hasPrevious = hasPreviousInGroup || groupIndex != 0;
            boolean hasNext = hasNextInGroup || groupIndex != group.groups.b - 1;

            MessageRow previous = null;
            if (hasPreviousInGroup) previous = group1.rows.a(groupIndex1 - 1);
            else if (hasPrevious) {
                MessageGroup previousGroup = group.groups.a(groupIndex - 1);
                previous = previousGroup.rows.a(previousGroup.rows.b - 1);
            }

            MessageRow next = null;
            if (hasNextInGroup) next = group1.rows.a(groupIndex1 + 1);
            else if (hasNext) next = group.groups.a(groupIndex + 1).rows.a(0);

            // When the row sits between neighbours whose outgoing flag is the opposite of its own,
            // removing it brings same-type rows together, so their groups are merged.
            boolean mergingAcross = hasPrevious && callback.message.outgoing != previous.message.outgoing;
            if (mergingAcross) {
                mergingAcross = hasNext && callback.message.outgoing != next.message.outgoing;
            }

            // A single-row group always goes. If the rows on both sides have the other outgoing
            // flag, their groups are merged, and renderWidth takes 2 * GROUP_GAP - 2 * ROW_GAP.
            // Otherwise currentGroup moves only when this was the last group of the current day.
            if (group1.rows.b == 1) {

                if (mergingAcross) {
                    mergeGroups(previous, next);

                    removeGroupEntirely = true;
                    renderWidth = ConversationView.GROUP_GAP * 2 - ConversationView.ROW_GAP * 2;
                } else {
                    removeGroupEntirely = true;

                    changeCurrentGroup = group == currentDay && group1 == group.groups.a(group.groups.b - 1);
                }

            } else if (hasPreviousInGroup == false) {

                int bubbleState = ConversationView.CellKind.SINGLE;
                if (group1.rows.b == 2) bubbleState = ConversationView.CellKind.QUAD;

                MessageRow head = group1.rows.a(groupIndex1 + 1);
                renderWidth += measureAs(head, bubbleState);

                if (callback.label != null) {
                    if (next != null) {
                        next.label = callback.label;
                    }
                }

            } else if (!hasNextInGroup) {

                int bubbleState = ConversationView.CellKind.SINGLE;
                if (group1.rows.b == 2) {
                    bubbleState = ConversationView.CellKind.QUAD;
                } else {
                    bubbleState = ConversationView.CellKind.TRIPLE;
                }

                renderWidth += measureAs(group1.rows.a(groupIndex1 - 1), bubbleState);

                reLayoutNextGroup = callback.message.outgoing == false;
            }

            // previous is the row whose time label may reopen. When the removed row was last and
            // had no previous row in its day, fullGroup makes lastView fall back to the previous
            // message in screen.messages.
            if (lastInConversation) {
                if (!hasPrevious) {
                    fullGroup = true;
                    lastGroupView = previous;
                } else {
                    lastGroupView = previous;
                    messageViewPre = previous;
                }
            } else {
                lastGroupView = previous;
            }
        }

        // Removed only after the neighbours were read and remeasured, since the indices above
        // depend on the row still being in the group.
        group1.rows.c(callback, true);

        viewsByMessage.c(callback.message.id);

        if (fullGroup) {
            int messagesIndex = screen.messages.b(callback.message, true);
            ChatMessage beforeRemove = null;
            if (messagesIndex > 0) beforeRemove = screen.messages.a(messagesIndex - 1);
            if (beforeRemove != null) {
                messageViewPre = viewsByMessage.a(beforeRemove.id);
            }
        }

        // If a later group remains in the day, currentGroup steps to the second-to-last group. If
        // the whole day goes, currentGroup becomes null when it was the only day, or else the last
        // group of the day before it.
        if (removeGroupEntirely) {
            if (changeCurrentGroup) {
                if (removed == false) {
                    currentGroup = group.groups.a(group.groups.b - 2);
                } else if (days.b == 1) {
                    currentGroup = null;
                } else {
                    int previousIndex = days.b(group, true);
                    MessageDay prev = days.a(previousIndex - 1);
                    currentGroup = prev.groups.a(prev.groups.b - 1);
                }
            }
            group.groups.c(group1, true);
            groupPool.free(group1);
        }

        // currentDay steps back to the second-to-last day, or to null if it was the only one. The
        // day's date label is removed with it.
        if (removed) {
            if (changeCurrentDay) {
                if (days.b == 1) {
                    currentDay = null;
                } else {
                    currentDay = days.a(days.b - 2);
                }
            }

            if (callback.label != null) {
                screen.chat.b().d(callback.label);
            }

            days.c(group, true);
            dayPool.free(group);
        }

        if (lastInConversation) {
            lastView = messageViewPre;
        }

        if (reLayoutNextGroup) {
            layoutGroup(group1);
        }

        // A closing time label is handed on: the previous row opens its own label if it is dirty
        // and not already selected.
        if (callback.selected) {
            disposeGroupCell(callback);

            if (lastGroupView != null) {
                if (lastGroupView.dirty && !lastGroupView.selected) {
                    createGroupCell(lastGroupView);
                }
            }
        }

        if (callback.timeBannerVisible) {
            hideTimeBanner(callback);
        }

        callback.c(tempVector.a(0.0f, 0.0f));
        final float originX = tempVector.d, originY = tempVector.e;
        // The placeholder starts at the row's size minus renderWidth, the room that remeasured
        // neighbours took back, so the list does not jump twice.
        final float startX = callback.j_2, startSize = callback.k_2 - renderWidth;

        final com.badlogic.gdx.f.a.b.g<j> removeCell = new com.badlogic.gdx.f.a.b.g<j>();

        removeCell.k(startSize);
        removeCell.j(startX);

        // Swapped at once, past the table's animator (which would restart the row's actions), and
        // the row floats over the list from where it was.
        screen.chat.beginBatch();
        screen.chat.b().b(callback, removeCell);
        callback.l_();
        screen.chat.addActor(callback);
        screen.chat.endBatch();

        callback.a(originX, originY);

        final int dir = callback.message.outgoing ? 1 : -1;

        final float remaining = startSize;

        // Each c(p) subtracts remaining * p from g and passes g to removeCell.k. Near the bottom,
        // the scroll moves by -remaining * p as well.
        f moveOut = new f() {
            float g = remaining;

            @Override
            protected void c(float p) {
                super.c(p);
                float delta = remaining * p;
                g -= delta;

                removeCell.k(g);

                screen.scrollRedrawRequested = true;
                if (screen.nearBottom) {
                    screen.addScrollOffset(-delta);
                }

            }
        };
        moveOut.j = 0.4f;
        moveOut.k = e.e;

        moveOut.a(100 * dir, 0);

        // The runnable runs after the slide and the parallel 0.4 s action. The message is resent
        // before recycleView, while the row still holds it.
        callback.a(a.a(a.b(moveOut, a.a(0.4f, e.e)), a.a(new Runnable() {
            @Override
            public void run() {
                callback.l_();
                viewsByMessage.c(callback.message.id);

                if (notify) {
                    sender.message = callback.message;
                    sender.run();
                }

                recycleView(callback);
            }
        })));
    }

    /**
     * view1 is the last row of the earlier group and view2 the first row of the later one. view1
     * goes from QUAD to SINGLE (otherwise PAIR), and view2 from QUAD to TRIPLE (otherwise PAIR).
     * group2's rows then move to the end of group1, and group2 returns to the pool.
     */
    final void mergeGroups(MessageRow view1, MessageRow view2) {
        MessageGroup group1 = view1.rowHandler;
        MessageGroup group2 = view2.rowHandler;

        int state1 = view1.bubbleState == ConversationView.CellKind.QUAD ? ConversationView.CellKind.SINGLE : ConversationView.CellKind.PAIR;
        int state2 = view2.bubbleState == ConversationView.CellKind.QUAD ? ConversationView.CellKind.TRIPLE : ConversationView.CellKind.PAIR;

        measureAs(view1, state1);
        measureAs(view2, state2);

        for (MessageRow chatViewRow : group2.rows) {
            // do nothing
        }

        int len1 = group1.rows.b;
        int len2 = group2.rows.b;

        MessageRow[] views = group2.rows.a;
        for (int i = 0; i < len2; ++i) {
            // Rows are pointed at group1 before the copy, so later lookups through rowHandler find
            // the merged group.
            views[i].rowHandler = group1;
        }
        // This sets the size to fit both groups. The copy writes straight into the backing array
        // past len1, so those slots hold entries copied from group2.
        group1.rows.d(len1 + len2);
        System.arraycopy(views, 0, group1.rows.a, len1, len2);

        // currentGroup is redirected so that addMessage does not append to the freed group.
        if (group2 == currentGroup)
            currentGroup = group1;

        MessageDay messageDay = view1.rowCallbacks;
        group2.rows.d();
        messageDay.groups.c(group2, true);
        groupPool.free(group2);

        // Incoming groups are relaid out so that only the merged group's last row keeps bindPhoto.
        if (!view1.message.outgoing)
            layoutGroup(group1);
    }

    /**
     * Delete states give a fixed text. Otherwise the text is built from a prefix, date and time:
     * an outgoing seen message gives "Sent <date> at <time>. Seen.", and the regex drops every
     * period in the time text, so "p.m." becomes "pm".
     */
    final String describeMessage(MessageRow view) {
        textBuilder.a(0);

        MessageStatus status = view.message.status;
        if (status == MessageStatus.PENDING_DELETE) {
            return "Deleting...";
        }
        if (status == MessageStatus.DELETE_FAILED) {
            return "Failed to delete message.";
        }

        String prefix = "Sent ";
        if (view.message.outgoing) {
            if (status == MessageStatus.USERS_FAILED) {
                prefix = "Failed to send ";
            }
        } else {
            prefix = "Received ";
        }

        textBuilder.a(prefix);
        textBuilder.a(DateUtils.formatDate(view.message.sentAt));
        textBuilder.a(" at ");
        textBuilder.a(DateUtils.formatTime(view.message.sentAt).replaceAll("\\.", ""));
        textBuilder.a(".");

        if (status == MessageStatus.USERS_SENT_SEEN) {
            textBuilder.a(" Seen.");
        } else {
            if (status == MessageStatus.USERS_SENT_NOT_SEEN ||
                    status == MessageStatus.USERS_SENT_AWAITING_MESSAGE_ID) {
                textBuilder.a(" Not seen.");
            }
        }

        return textBuilder.toString();
    }

    /**
     * Moves the row to its server-given id, then refreshView redraws it with the new status and
     * delivery time.
     */
    final void updateMessageId(long oldId, long newId) {
        MessageRow row = viewsByMessage.c(oldId);
        viewsByMessage.a(newId, row);
        refreshView(row);
    }

    /**
     * Needs pendingTask set, since the banner is restamped with deliveredAt.
     */
    final void refreshView(MessageRow view) {
        layoutView(view);
        view.pendingTask.setTimestamp(view.message.deliveredAt, true);
        view.attachPhoto();
        view.mediaView.setState(view.message);
    }

    /**
     * Walks the messages from the start and stops at the first one already marked seen. Each own
     * message that is still unseen and has an id <= messageId becomes seen, and the first one
     * found becomes the last-seen row.
     */
    final void markSeenUpTo(long messageId) {
        ChatMessage[] data = screen.messages.a;
        MessageRow top = null;

        for (int i = 0, n = screen.messages.b; i < n; ++i) {
            ChatMessage message = data[i];
            if (!message.outgoing) {
                continue;
            }
            if (message.status == MessageStatus.USERS_SENT_SEEN) {
                break;
            }
            if (message.status == MessageStatus.USERS_SENT_NOT_SEEN) {
                // Own ids 5, 6 and 7 unseen with messageId 6: 5 and 6 become seen and are relaid
                // out, the row of 5 becomes last seen, and 7 stays unseen.
                if (message.id <= messageId) {
                    message.status = MessageStatus.USERS_SENT_SEEN;
                    MessageRow view = viewsByMessage.a(message.id);
                    if (top == null) top = view;
                    layoutView(view);
                }
            }
        }
        if (top != null) setLastSeen(top);
    }

    /**
     * The row, which removeRow may pass as null, also goes to composeBar.setItem.
     */
    private void setLastSeen(MessageRow view) {
        lastSeenView = view;
        screen.composeBar.setItem(view, true);
    }

    /**
     * Removes the row for messageId without resending. An unknown key does nothing.
     */
    final void removeRowFor(long messageId) {
        MessageRow view = viewsByMessage.a(messageId);
        if (view == null) return;
        removeRow(view, false);
    }

    public final void scrollToBottom() {
        // Only sets a flag on the screen; the scroll itself happens where ConversationView reads
        // that flag.
        screen.scrollToBottomRequested = true;
    }

    private final ah.a scrollRunner = new ah.a() {
        @Override
        public final void run() {
            // scheduleScroll passes this to ai.a with 0; scrollRequested becomes true only once
            // the runner runs.
            scrollRequested = true;
        }
    };

    boolean scrollRequested = false;

    public final void scheduleScroll() {
        ai.a(scrollRunner, 0);
    }

    int idCounter = 0;
    /**
     * addMessage gives a row a TimeBanner when it was sent within 86400000 ms before this value.
     */
    long latestTimestamp = 0;
    /**
     * Counts the rows that received a TimeBanner.
     */
    int newDayCount = 0;

    MessageDay currentDay = null;
    /**
     * The day and group addMessage adds to; removeRow moves them back when it removes their last
     * content.
     */
    MessageGroup currentGroup = null;

    /**
     * A single instance reused for every resend; removeRow sets its message just before run.
     */
    private final MessageSender sender = new MessageSender();
    long idSeed = 0;

    /**
     * Resends a removed message. Images re-enable their card, and other messages are queued in the
     * outbox under userId. Either way the message is restamped with the current time, marked
     * pending and sent again.
     */
    private final class MessageSender implements Runnable {
        ChatMessage message;

        @Override
        public void run() {
            MessageCache cache = MessageList.this.skin;

            ChatEntry entry = MessageList.this.entry;
            ChatMessage message = this.message;

            if (message instanceof ImageMessage) {
                ImageMessage imageMessage = (ImageMessage) message;
                imageMessage.card.setEnabled(true);
                imageMessage.card.onCloseClicked();
            } else {
                cache.owner.outbox.a(message.userId, message);
            }
            message.sentAt = System.currentTimeMillis(); // 设置一下消息发送的时间
            message.status = MessageStatus.USERS_PENDING;

            // Sent with the entry currently held by the list.
            cache.send(message, entry);
        }
    };


    /**
     * Padding on each side of the avatar column.
     */
    public static final float ROW_PADDING = 10f;

    /**
     * The text styles of the bubbles, set when a conversation opens: the normal one and a large
     * one.
     */
    public TextStyle textStyle, largeTextStyle;
    /**
     * The side of the avatar square beside the other user's rows; their bubbles start after it.
     */
    public float avatarSize = 0;
    public float maxBubbleWidth = 0;
    /**
     * The newest message when the conversation opened, and when it opened.
     */
    public long lastMessageId = 0, openedAt = 0;
    /**
     * More stored messages than the rows loaded: scrolling near the top loads the next page.
     */
    public boolean hasMore = false;
    public int loadedCount = 0, rowCount = 0, unseenCount = 0;
    /**
     * While settling, the rows' time labels are not regrouped; settling ends settleDelay seconds
     * after it began.
     */
    public boolean settling = false;
    public float settleDelay = 0.1f, settleTime = 0;
    /**
     * Rows kept hidden until revealReady, then shown together.
     */
    public boolean revealReady = false;
    public final Array<MessageRow> hiddenRows = new Array<MessageRow>();
    /**
     * The space above the first row and below the last one of an empty conversation; the bottom one
     * grows while the typing panel shows.
     */
    final com.badlogic.gdx.f.a.b_2 topSpacer = spacer(), bottomSpacer = spacer();

    /**
     * Each call builds a new instance, so topSpacer and bottomSpacer are separate objects.
     */
    private static com.badlogic.gdx.f.a.b_2 spacer() {
        com.badlogic.gdx.f.a.b_2 spacer = new com.badlogic.gdx.f.a.b_2();
        spacer.c(100f, 20f);
        return spacer;
    }

    /**
     * A sent message now waits for its id: its row shows the new status. A null row (no row has
     * that id) is left alone.
     */
    final void markAwaiting(MessageRow view) {
        if (view != null) {
            refreshView(view);
        }
    }

    /**
     * Measures every row again, as after a change of the rows' cells.
     */
    public final void refresh() {
        // Only rows still keyed in viewsByMessage are measured; a row whose key was overwritten by
        // a duplicate id is skipped.
        for (MessageRow row : viewsByMessage.values()) {
            layoutView(row);
        }
    }

    /**
     * A tap on a text bubble shows its time label under it, or hides the label it shows.
     */
    final void showPopup(MessageRow view) {
        // An open label closes; a row without a pendingTask opens none.
        if (view.selected) {
            disposeGroupCell(view);
        } else if (view.pendingTask != null) {
            createGroupCell(view);
        }
    }

    /**
     * Keeps the rows in place while time labels open (a positive shift, in labels) or close (a
     * negative one): the scroll follows the labels' height when the view is near the bottom.
     */
    public final class ShiftAction extends com.badlogic.gdx.f.a.a.s {
        private final float shift;
        private float applied = 0;

        public ShiftAction(float totalShift) {
            shift = totalShift * labelOffset;
        }

        @Override
        protected void b(float percent) {
            // Only the change since the previous step is applied. With totalShift 2 and
            // labelOffset 24, shift is 48: percent 0.5 adds 24, and percent 1 adds 24 more.
            // applied advances even when the view is not near the bottom, so the offset skipped
            // then is never made up.
            float target = shift * percent;
            if (screen.nearBottom) {
                screen.addScrollOffset(target - applied);
            }
            applied = target;
        }
    }
}
