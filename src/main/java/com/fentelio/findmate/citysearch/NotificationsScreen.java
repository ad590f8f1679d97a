/*
 * Shows a notifications page inside a sliding pager: a fixed header with a title and a clear-all
 * button sits over a scrolling list of notification rows. Unhandled notifications are read from
 * the database fourteen at a time, first when the page becomes active and again each time the list
 * is scrolled near its end. Later updates and removals are then applied to the rows in place. The
 * `loaded` flag gates every list change until the first load, `wasActive` detects the moment the
 * page turns active, and `nearBottom` latches so each approach to the end asks for at most one
 * page. Row taps come back through handleAction, which routes to other screens by notification
 * kind.
 */
package com.fentelio.findmate.citysearch;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Array;
import com.fentelio.findmate.cache.store.ArgArrays;
import com.fentelio.findmate.cache.store.Database;
import com.fentelio.findmate.cache.store.NotificationTable;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.ui.base.PageCarousel;
import com.fentelio.findmate.ui.message.MessageScreen;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.shapecache.NinePatchFactory;
import com.fentelio.findmate.screen.ScreenManager.Screen;
import com.fentelio.findmate.ui2.CircleMaterials;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.model.Notification;
import com.fentelio.findmate.model.Notification.NotificationType;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.ui.action.ActionUtils;
import com.fentelio.findmate.core.ui.layout.StackGroup;
import com.fentelio.findmate.core.ui.layout.AlignedLayerAlt;
import com.fentelio.findmate.imageclip.AvatarImage;

public final class NotificationsScreen extends PageSlider {
    /**
     * Gap used around and between rows, and also as the row pitch term in dismiss, which must
     * match the list padding for its row-index math to land on the right row.
     */
    private static final float PADDING = ScreenScale.minSize(14.0F, ScreenScale.fontScale(14.0F));

    com.badlogic.gdx.f.a.c.g background2;
    com.badlogic.gdx.f.a.c.g pictureIcon;
    com.badlogic.gdx.f.a.c.g messagesIcon;
    com.badlogic.gdx.f.a.c.g heartIcon;
    com.badlogic.gdx.f.a.c.g eyeIcon;
    com.badlogic.gdx.f.a.c.g phoneIcon;
    com.badlogic.gdx.f.a.c.g logoBanner;
    com.badlogic.gdx.f.a.b.j.a mediumLabel;
    com.badlogic.gdx.f.a.b.j.a smallLightLabel;
    com.badlogic.gdx.f.a.b.j.a smallLabel;
    private com.badlogic.gdx.f.a.e contentTable;
    private com.badlogic.gdx.f.a.b.j titleLabel;
    private com.badlogic.gdx.f.a.b.h headerSpacer;
    private com.badlogic.gdx.f.a.b.h clearAllButton;
    private final com.badlogic.gdx.f.a.b.m notificationList = new com.badlogic.gdx.f.a.b.m(2);
    /**
     * Puts scroller field ae back to 0, undoing the -300 set in dismiss or the offset set in
     * animateItem; it runs from hideAll and one second after animateItem.
     */
    final Runnable resetScroll = new Runnable() {
        @Override
        public void run() {
            scroller.ae = 0.0F;
        }
    };
    /**
     * Rows fetched per database query in reload, and the most rows dismiss animates from the first
     * visible one.
     */
    private final int pageSize = 14;
    /**
     * The app, as PageSlider keeps it.
     */
    final GameScreen game = app;
    /**
     * Scratch buffer for one query result: cleared before the query, filled from its rows, turned
     * into rows, then cleared again.
     */
    private final Array<Notification> pendingItems = new Array<>(Notification.class);
    /**
     * Latch for paging: set once the end is within 400 units, cleared once it is farther than 400,
     * so one approach loads at most one page.
     */
    private boolean nearBottom = false;
    /**
     * Whether the page was moving on the previous update; used to spot the inactive-to-active
     * edge.
     */
    private boolean wasActive = false;
    /**
     * Stays false until the first reload; addItem, updateItem, removeItem and dismiss do nothing
     * while it is false, and refresh sets it back to false to force a fresh load on next
     * activation.
     */
    private boolean loaded = false;

    /**
     * Besides passing the params up, stores the dark-outline circled-image shader style in slot 1
     * of the list's x_4 array.
     */
    public NotificationsScreen(Params params, GameScreen startup) {
        super(params, startup, Screens.notifications);

        CircleMaterials.ShaderStyle shaderStyle = CircleMaterials.ShaderStyle.CIRCLED_IMAGE_UNIFORM_DARK_OUTLINE;
        notificationList.x_4[1] = shaderStyle;
    }

    /**
     * Must run before the page becomes active, since update, reload and relayout all use the
     * header, list and scroller wired here.
     */
    public void build() {
        // Half the minimal row height becomes the nine-patch's side padding, so a row height of 60
        // gives 30 on each side.
        int settingsButtonCorners = (int) (NotificationRow.minHeight / 2.0F);
        background2 = NinePatchFactory.createRegionNinePatchDrawable(game.assets.builder.labelFactory
                .newStyle().setPadding(settingsButtonCorners, 20, settingsButtonCorners, 20), Color.c);

        messagesIcon = game.assets.createImage("icons/messages-icon");
        heartIcon = game.assets.createImage("icons/heart-icon");
        eyeIcon = game.assets.createImage("icons/eye-icon");
        phoneIcon = game.assets.createImage("icons/cellphone-icon");
        pictureIcon = game.assets.createImage("icons/picture-icon");

        com.badlogic.gdx.f.a.c.l fmaLogo = game.assets.createImageActor("fma-icon-small-transparent", Color.c);
        // fmIconWidth scales rowHeight by this ratio of the logo's fields, so a ratio of 2 with
        // rowHeight 40 gives a width of 80.
        float fmIconRatio = fmaLogo.g.b / fmaLogo.g.c;

        int fmIconWidth = (int) (NotificationRow.rowHeight * fmIconRatio);
        AlignedLayerAlt fmLogo = new AlignedLayerAlt(
                fmaLogo, fmIconWidth, NotificationRow.rowHeight, 3.0F, 1);

        int logoBg = (int) (NotificationRow.gap / 2.0F);
        com.badlogic.gdx.graphics.g2d.k logoBannerBg = game.assets.builder.labelFactory
                .newStyle().setUniformPadding(logoBg).setFillTransparent(NotificationRow.logoBorder).buildRegion();
        com.badlogic.gdx.f.a.c.l logoBannerFrame = new com.badlogic.gdx.f.a.c.l(
                new com.badlogic.gdx.graphics.g2d.g(logoBannerBg));
        logoBannerFrame.g.a(Theme.softRed);

        logoBanner = new StackGroup(logoBannerFrame, fmLogo);
        mediumLabel = game.assets.builder.newLabelStyle(
                AvatarSize.MEDIUM, Theme.skyBlue, null);
        smallLightLabel = game.assets.builder.newLabelStyle(AvatarSize.SMALL, Color.c, null);
        smallLabel = game.assets.builder.newLabelStyle(AvatarSize.SMALL, Theme.skyBlue, null);

        // The header background also covers the bottom inset, while headerSize leaves it out, so
        // the title and button stay centered at headerSize / 2 whatever the inset is.
        float headerHeight = Sizes.portraitWidth + game.getBottomInset();
        float headerSize = Sizes.portraitWidth;
        com.badlogic.gdx.f.a.b.h headerBackground = game.assets.builder.buttonFactory.createImageAt(
                config.minOffset, headerHeight, new Color(0.9F, 0.9F, 0.9F, 1.0F));
        headerSpacer = game.assets.builder.buttonFactory.createImageAt(
                config.minOffset, 3, Theme.skyBlue);

        com.badlogic.gdx.f.a.b.j.a labelStyle = game.assets.builder.newLabelStyle(
                AvatarSize.LARGE, Theme.skyBlue, null);

        titleLabel = new com.badlogic.gdx.f.a.b.j("Notifications", labelStyle);
        clearAllButton = new com.badlogic.gdx.f.a.b.h(game.assets.createImageActor("icons/clear-all-icon", Theme.skyBlue));
        clearAllButton.c(headerSize / 2.0F, headerSize / 2.0F);
        ButtonStyleFactory.addPressScale(clearAllButton);
        // After the base listener handles the press, asks game.startup to reset with false.
        clearAllButton.a(new ButtonListener(game, Screens.clearAll) {
            @Override
            public void a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
                super.a(event, x, y, pointer, button);
                NotificationsScreen.this.game.startup.reset(false);
            }
        });

        // The header width follows the spacer, which was built at config.minOffset wide, so the
        // header and the list share one width.
        float headerWidth = headerSpacer.j_2;
        contentTable = new com.badlogic.gdx.f.a.e();
        contentTable.u = false;
        contentTable.c(headerSpacer.j_2, headerHeight);
        contentTable.c(headerBackground);
        contentTable.c(headerSpacer);
        contentTable.c(titleLabel);
        contentTable.c(clearAllButton);
        // With libGDX Align, 1 means center: the title is centered horizontally, and the button is
        // centered half a headerSize in from the right edge.
        titleLabel.a(headerWidth / 2.0F, headerSize / 2.0F, 1);
        clearAllButton.a(headerWidth - (headerSize / 2.0F), headerSize / 2.0F, 1);

        notificationList.y.f_3 = true;
        notificationList.u = false;
        notificationList.H()
                .i(PADDING).j(PADDING).J()
                .e(2).m(game.getSafeInset() + PADDING);
        notificationList.d(config.minOffset);
        // Places the list at the header's i_3 value with alignment 10 (top-left), the same
        // alignment the header gets below.
        notificationList.a(0.0F, contentTable.i_3, 10);
        scroller.e(notificationList);

        com.badlogic.gdx.f.a.b_2 firstPage = content.t.a(0);
        firstPage.a(0.0F, 0.0F);
        firstPage.c(config.minOffset, ScreenScale.scaledWidth);

        // The track is cleared and refilled in this order; contentTable goes last so the header
        // stays over the list while the list scrolls beneath it.
        track.g();
        // 10 = align top-left
        contentTable.a(0.0F, ScreenScale.scaledWidth, 10);
        track.c(indicator);
        track.c(firstPage);
        track.c(scroller);
        track.c(contentTable);

        scroller.a(true, false);
        scroller.ak = true;
        scroller.an = true;
        scroller.selectable = true;
        // The scroller fills the page, under the header too, and the list gets a top pad of
        // headerHeight + PADDING, so the first row starts below the fixed header.
        scroller.c(config.minOffset, ScreenScale.scaledWidth);
        scroller.a_(true);
        scroller.a(0.0F, 0.0F);
        notificationList.k(headerHeight + PADDING);
    }

    @Override
    public void relayout(float width, float height) {
        // Re-anchors the header top-left and resizes the first page after the parent's layout; the
        // null and size checks cover a relayout that comes before build.
        super.relayout(width, height);
        if (contentTable != null) contentTable.a(0.0F, ScreenScale.scaledWidth, 10);
        if (content.t.b > 0)
            content.t.a(0).c(config.minOffset, ScreenScale.scaledWidth);
    }

    /**
     * Children are walked from the last index down. With animate false, rows whose notification is
     * already read are skipped; any other child, and every child when animate is true, gets l_().
     * The scroll is reset first, and the page then animates to its start.
     */
    private void hideAll(boolean animate) {
        resetScroll.run();
        notificationList.y.f_3 = false;

        com.badlogic.gdx.f.a.b_2[] rows = notificationList.t.a;
        for (int i = notificationList.t.b - 1; i >= 0; i--) {
            com.badlogic.gdx.f.a.b_2 child = rows[i];
            if (child != null) {
                if (animate || !(child instanceof NotificationRow) || !((NotificationRow) child).item.read) {
                    child.l_();
                }
            }
        }

        e_3 = com.badlogic.gdx.f.a.l.a;
        animateToStart();
    }

    /**
     * Does nothing before the first load. While the page is moving, unread visible rows slide out
     * one after another and hideAll runs once the last has finished; otherwise hideAll runs at
     * once.
     */
    public void dismiss(boolean animate) {
        if (!loaded) return;
        if (isMoving()) {
            scroller.ae = -300.0F;
            e_3 = com.badlogic.gdx.f.a.l.b;

            com.badlogic.gdx.f.a.b_2[] rowArray = notificationList.t.a;
            int rowCount = notificationList.t.b;
            float startY = Math.abs(scroller.M);
            float delay = 0.0F;
            // Index of the first row that is still on screen
            int offset = 0;
            // The scrolled distance less PADDING, divided by the row pitch (minHeight + PADDING)
            // and passed through math.f.e, minus one and clamped at 0, is the first row to
            // animate; with no scroll it stays 0.
            if (startY != 0.0F) {
                offset = Math.max(com.badlogic.gdx.math.f.e(
                        (startY - PADDING) / (NotificationRow.minHeight + PADDING)) - 1, 0);
            }

            for (int i = offset; i < rowCount && i < offset + pageSize; i++) {
                // This cast assumes every list child is a NotificationRow, unlike hideAll, which
                // checks with instanceof.
                NotificationRow row = (NotificationRow) rowArray[i];
                if (!row.item.read) {
                    com.badlogic.gdx.f.a.a.h slideOut = com.badlogic.gdx.f.a.a.a.b(
                            ActionUtils.widthTo(row.h_3 + -300.0F, 0.14F),
                            com.badlogic.gdx.f.a.a.a.a(0.07F,
                                    com.badlogic.gdx.f.a.a.a.a(0.07F, com.badlogic.gdx.math.e.e)));
                    // Only unread rows add delay, 0.06 s each, so three unread rows start at 0,
                    // 0.06 and 0.12 s. The hideAll callback below then waits 0.06 × 3 + 0.14 =
                    // 0.32 s, the moment the last 0.14 s slide ends.
                    if (i == offset) {
                        row.a(slideOut);
                    } else {
                        row.a(com.badlogic.gdx.f.a.a.a.a(delay, slideOut));
                    }

                    delay += 0.06F;
                }
            }

            a(com.badlogic.gdx.f.a.a.a.a(
                    delay + 0.14F,
                    com.badlogic.gdx.f.a.a.a.a(new Runnable() {
                        @Override
                        public void run() {
                            hideAll(animate);
                        }
                    })));
        } else {
            hideAll(animate);
        }
    }

    /**
     * Routes a tapped row by its kind; APP rows return early from their own cases. Every path
     * calls animateToStart exactly once, so the notifications page always slides away after the
     * tap.
     */
    final void handleAction(NotificationRow row, com.badlogic.gdx.f.a.b.h anchor) {
        switch (row.item.kind) {
            case MESSAGE:
                PageCarousel currentSlide = game.navigator.currentView;
                MessageScreen chat = game.navigator.messageScreen;
                // If a chat is already open, it is hidden, its conversation swapped, and shown
                // again. Otherwise navigation to the chat runs, and the conversation is set only
                // if navigateTo returned true. The anchor must be an AvatarImage for the cast
                // below.
                boolean screenDismissed = currentSlide instanceof MessageScreen;
                boolean wasReconstructed = screenDismissed;
                boolean chatVisible;

                if (wasReconstructed) {
                    chat.onHide();
                    chat.startAutoScroll();
                } else {
                    chatVisible = game.navigator.navigateTo(Screen.CHATLIST__CHAT);
                    wasReconstructed = chatVisible;
                }

                if (wasReconstructed) {
                    chat.setConversation((AvatarImage) anchor,
                            game.serviceLocator.chatCache.obtainChat(row.item.user, true));
                }

                if (screenDismissed) {
                    chat.onShow();
                    chat.stopAutoScroll();
                }

                break;
            case VIEW:
            case INTEREST:
                game.cardsView.getDetailPanel(true).setProfile(row.item.user, true);
                break;
            case APP:
                // Negative entity ids pick the target screen: -7 goes to account settings, -6 to
                // -2 to the profile, -1 to profile photos. Any other id only closes the page.
                switch ((int) row.item.entityId) {
                    case -7:
                        game.navigator.navigateTo(Screen.SETTINGS__ACCOUNT);
                        animateToStart();
                        return;
                    case -6:
                    case -5:
                    case -4:
                    case -3:
                    case -2:
                        game.navigator.navigateTo(Screen.PROFILE);
                        animateToStart();
                        return;
                    case -1:
                        game.navigator.navigateTo(Screen.PROFILE__PHOTOS);
                        animateToStart();
                        return;
                    default:
                        animateToStart();
                        return;
                }
            case PROFILE_IMAGE_REJECTED:
            case PROFILE_IMAGE_APPROVED:
                game.navigator.navigateTo(Screen.PROFILE__PHOTOS);
                break;
            default:
                break;
        }

        animateToStart();
    }

    /**
     * Sets scroller ae and animates the row width to h_3 plus half the delay over one second (a
     * delay of 0.4 adds 0.2). It removes the notification from game.startup, then resets the
     * scroll after a one-second wait.
     */
    final void animateItem(NotificationRow row, float delay) {
        scroller.ae = this.h_3 + delay / 2.0F;
        row.a(ActionUtils.widthTo(this.h_3 + delay / 2.0F, 1.0F));
        game.startup.removeNotification(row.item.entityId, row.item.kind);
        a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.b(1.0F),
                com.badlogic.gdx.f.a.a.a.a(resetScroll)));
    }

    /**
     * With true, clears the list and reads from offset 0; with false, appends the page after the
     * rows already shown. Either way it asks for pageSize rows.
     */
    private void reload(boolean includeReadForward) {
        int skip = notificationList.t.b;
        notificationList.y.f_3 = false;

        if (includeReadForward) {
            notificationList.g();
            skip = 0;
        }

        pendingItems.d();
        pendingItems.c(pageSize);
        notificationList.t.c(pageSize);

        NotificationTable notifications = game.serviceLocator.database.analyticsStore.metaDao;
        notifications.countUnhandled();

        long queryStart = System.currentTimeMillis();
        // The first argument simplifies to pageSize and the second is the skip, so with 14 rows
        // already shown the arguments are (14, 14).
        com.badlogic.gdx.g.b query = Database.rawQuery(notifications.unhandledListStatement,
                ArgArrays.argsOf2(skip + pageSize - skip, skip));
        notifications.database.userDao.prefetch(query.b());

        while (query.a()) {
            // Column layout: 0 user id, 1 kind ordinal, 2 entity id, 3 chat time (read for MESSAGE
            // only), 4 badge count, 5 handled, 6 read, 7 priority, 8 time. The ordinal must lie
            // within the NotificationType values or the lookup throws.
            NotificationType kind = NotificationType.values()[query.b(1)];
            long entityId = query.c(2);
            int userId = query.b(0);

            // A user id of 0 means the notification has no author; isDisplayable then drops
            // MESSAGE, VIEW and INTEREST rows that have none.
            UserProfile author = userId == 0 ? null :
                    notifications.screen.serviceLocator.messageCache.getOrCreateProfile(userId, true, true, true);

            int badgeCount = query.b(4);
            long time = query.c(8);
            boolean handled = Database.intToBool(query.b(5));
            boolean read = Database.intToBool(query.b(6));
            int priority = query.b(7);
            long chatTime = kind == NotificationType.MESSAGE ? query.c(3) : 0L;

            Notification notification = new Notification(entityId, kind, author, chatTime, time, read, priority);
            notification.priority = badgeCount;
            pendingItems.a(notification);
        }

        query.c();

        Notification[] items = pendingItems.a;
        int size = pendingItems.b;
        queryStart = System.currentTimeMillis();

        // Rows are appended in the order the query returned them, not placed by badge count.
        for (int i = 0; i < size; i++) {
            addItem(items[i], true, true);
        }

        pendingItems.d();
    }

    private NotificationRow createRow(Notification notification) {
        return new NotificationRow(game, this, notification);
    }

    /**
     * MESSAGE, VIEW and INTEREST need an author with at least one photo and a non-empty first
     * name. Rejected or approved image notifications need a matching pending or own picture entry
     * in the picture cache. APP always passes, and null input or a null kind fails.
     */
    private boolean isDisplayable(Notification n) {
        if (n == null) return false;
        if (n.kind == null) return false;
        switch (n.kind) {
            case MESSAGE:
            case VIEW:
            case INTEREST:
                if (n.user == null
                        || n.user.photos == null
                        || n.user.photos.b == 0
                        || n.user.firstName == null
                        || n.user.firstName.length() == 0) {
                    return false;
                }
                break;
            case PROFILE_IMAGE_REJECTED:
                if (game.serviceLocator.messageCache.pictureCache.findPendingChat(n.entityId) == null) return false;
                break;
            case PROFILE_IMAGE_APPROVED:
                if (game.serviceLocator.messageCache.pictureCache.findOwnChat(n.entityId) == null) return false;
                break;
            case APP:
                break;
        }

        return true;
    }

    /**
     * Does nothing before loading or for items isDisplayable rejects. An appended row goes to the
     * end; any other row goes at findInsertIndex so badge counts stay in descending order. The
     * list's f_3 is set only when showAnimation is false and the page is moving.
     */
    private void addItem(Notification notification, boolean append, boolean showAnimation) {
        if (!loaded) return;
        if (!isDisplayable(notification)) return;
        boolean showAnim = !showAnimation;
        notificationList.y.f_3 = showAnim && isMoving();
        NotificationRow row = createRow(notification);

        if (append) {
            notificationList.c(row);
        } else {
            int index = findInsertIndex(notification.badgeCount);
            notificationList.a(index, row);
        }
    }

    /**
     * Returns the first row whose badge count is at or below the given one, or the row count. With
     * counts [5, 3, 1], a new 3 lands at index 1, before the existing 3, and a new 0 lands at 3.
     */
    private int findInsertIndex(int badgeCount) {
        com.badlogic.gdx.f.a.b_2[] rows = notificationList.t.a;
        int rowsSize = notificationList.t.b;

        for (int i = 0; i < rowsSize; i++) {
            Notification notification = ((NotificationRow) rows[i]).item;
            if (notification.badgeCount <= badgeCount) return i;
        }

        return notificationList.t.b;
    }

    /**
     * Rows match by identity (==), not by entity id. A matching row gets fresh summary and time
     * labels. It moves up only when an earlier row has a badge count at or below the
     * notification's, or when it is at index 0. When no row matches, the notification is inserted
     * as a new, ordered row.
     */
    public void updateItem(Notification notification) {
        if (!loaded) return;
        notificationList.y.f_3 = isMoving();
        com.badlogic.gdx.f.a.b_2[] rowList = notificationList.t.a;
        int rowCount = notificationList.t.b;
        boolean found = false;
        int index = 0;

        for (int i = 0; i < rowCount; i++) {
            NotificationRow row = (NotificationRow) rowList[i];
            if (row.item == notification) {
                row.messageLabel.a(row.getSummaryText(row.item));
                row.timeLabel.a(row.item.time);
                row.a();
                // Example: with counts [5, 4, 2] and the 2 row updated to a count of 3, no earlier
                // row is at or below 3, so the row stays at index 2.
                if (!found && i != 0) return;
                notificationList.d(row);
                notificationList.a(index, row);
                return;
            } else if (!found && row.item.badgeCount <= notification.badgeCount) {
                found = true;
                index = i;
            }
        }

        addItem(notification, false, false);
    }

    /**
     * Removes only the first row matching both kind and entity id; with no match nothing changes.
     * The animated flag affects nothing here except the list's f_3.
     */
    public void removeItem(long entityId, NotificationType kind, boolean animated) {
        if (!loaded) return;
        boolean removeNow = !animated;
        notificationList.y.f_3 = removeNow && isMoving();

        com.badlogic.gdx.f.a.b_2[] rowList = notificationList.t.a;
        int rowCount = notificationList.t.b;

        for (int i = 0; i < rowCount; i++) {
            NotificationRow row = (NotificationRow) rowList[i];
            Notification item = row.item;
            if (item.kind != kind || item.entityId != entityId) continue;
            notificationList.d(row);
            return;
        }
    }

    /**
     * An inactive page is only marked unloaded, so update reloads it on its next activation; an
     * active page reloads from the start at once.
     */
    public void refresh() {
        if (!isMoving()) loaded = false;
        else reload(true);
    }

    /**
     * Loads lazily: the first active frame after build, or after refresh has cleared loaded,
     * triggers a full reload. Later frames request the next page once the end is near.
     */
    @Override
    public void update(float pixels) {
        super.update(pixels);
        if (!isMoving()) {
            wasActive = false;
            return;
        }

        if (!wasActive) {
            wasActive = true;
            if (!loaded) {
                loaded = true;
                reload(true);
            }
        }

        // Distance left to scroll: the list's C.k_2 value minus the scroll position M plus the
        // visible height less the header's portraitWidth.
        float distanceFromEnd = scroller.C.k_2
                - (scroller.M + ScreenScale.scaledWidth - Sizes.portraitWidth);

        int sizeChild = notificationList.t.b;

        // Load the next page once the list is scrolled close to its end
        if (sizeChild >= pageSize && distanceFromEnd < 400.0F && !nearBottom) {
            nearBottom = true;
            if (sizeChild < game.serviceLocator.database.analyticsStore.metaDao.countUnhandled()) {
                reload(false);
            }
        } else if (distanceFromEnd > 400.0F && nearBottom) {
            nearBottom = false;
        }
    }

    @Override
    protected void applyIndicatorAlpha(float parallax, float opacity) {
        // After build, moves layoutCache down 40 units per unit of opacity, so an opacity of 0.5
        // gives an offsetY of -20.
        super.applyIndicatorAlpha(parallax, opacity);
        if (contentTable == null) return;
        game.layoutCache.offsetX = 0.0F;
        game.layoutCache.offsetY = -(opacity * 40.0F);
    }

    @Override
    public void animateToEnd() {
        // With a top inset above 2, the page never animates to its end.
        if (game.getTopInset() > 2.0F) return;
        super.animateToEnd();
    }
}
