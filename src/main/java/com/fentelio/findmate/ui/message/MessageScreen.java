/*
 * Runs a one-to-one chat view. It holds a header with the other user's avatar, presence icon, name
 * and subtitle, a ConversationView message list above a ChatInputBar, and a MessagePopup of
 * message actions. build creates the widgets once. setConversation, reached directly or through
 * showUser, binds a ChatEntry, lays out the input bar, opens the list and registers this screen
 * with the user, the profile loader, the cards view and the membership service; onClose and onHide
 * undo these registrations. For users who are not online, scrollTask and toggleTask alternate the
 * subtitle between location and last-active text until updateHeader stops the cycle, while accepts
 * and onListScrolled build the action popup and keep it beside its row.
 */
package com.fentelio.findmate.ui.message;

import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.b.m;
import com.badlogic.gdx.g_2;
import com.badlogic.gdx.math.l;
import com.badlogic.gdx.utils.ah;
import com.badlogic.gdx.utils.ai;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.photoloader.LoadTask;
import com.fentelio.findmate.model.CardKind;
import com.fentelio.findmate.model.ChatEntry;
import com.fentelio.findmate.model.ChatMessage;
import com.fentelio.findmate.model.ImageInfo;
import com.fentelio.findmate.model.PresenceStatus;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.list.ListItem;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.imageclip.AvatarImage;
import com.fentelio.findmate.imageclip.CircledImage;
import com.fentelio.findmate.imageclip.SourceBoundImage;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.event.action.ActionListener;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui.popup.Closable;
import com.fentelio.findmate.ui.popup.RelativeTimeText;
import com.fentelio.findmate.chat.bubble.ChatInputBar;
import com.fentelio.findmate.chat.bubble.ConversationView;
import com.fentelio.findmate.chat.bubble.MediaKind;
import com.fentelio.findmate.chat.bubble.MessageRow;
import com.fentelio.findmate.chat.bubble.RowHost;
import com.fentelio.findmate.ui.status.MessagePopup;
import com.fentelio.findmate.carousel.TopBar;
import com.fentelio.findmate.photo.viewer.ProfileControls;
import com.fentelio.findmate.ui.base.BaseScreen;
import com.fentelio.findmate.ui.base.PageCarousel.CarouselOptions;
import com.fentelio.findmate.ui.base.PageCarousel.ViewMode;

public final class MessageScreen extends BaseScreen implements CardKind, RowHost, ChatInputBar.ChatInputListener, ProfileControls, ActionListener {
    private static final int leftMargin;
    private static final int avatarSize;
    /**
     * One scratch vector shared by every instance; the centre panel's touch listener overwrites it
     * on each touch, so no value in it outlives a call.
     */
    private static final l tmpVector;
    /**
     * Integer constants used as a two-state enum for toggleState; values() hands out a clone, so
     * callers cannot change VALUES.
     */
    static final class ToggleState {
        public static final int PRIMARY = 1;
        public static final int SECONDARY = 2;

        public static int[] values() {
            return VALUES.clone();
        }

        private static final int[] VALUES = new int[]{PRIMARY, SECONDARY};

        protected ToggleState() {
        }
    }

    private m table;
    private ChatEntry conversation;
    public ConversationView messageList;
    public MessagePopup messageLayout;
    private ChatInputBar bubbleLayout;
    /**
     * Created in build only when the safe inset is above zero, so it stays null otherwise, which
     * addActor checks.
     */
    private com.badlogic.gdx.f.a.b.h footer = null;
    /**
     * Built the first time it is needed and reused for every later conversation.
     */
    private com.badlogic.gdx.f.a.e membershipNotice = null;
    private com.badlogic.gdx.f.a.b.h statusIcon;
    private com.badlogic.gdx.f.a.e avatarGroup;
    private SourceBoundImage avatar;
    private final float topOffset = Sizes.mediumTextSize;
    /**
     * Queues on the subtitle a sequence of two 0.4 actions with toggleTask between them, then
     * registers itself again through ai.a with 5.0, so the cycle repeats until updateHeader hands
     * it to ai.b.
     */
    private final ah.a scrollTask = new ah.a() {
        @Override
        public final void run() {
            MessageScreen.super.getPanel().subtitleLabel.H_();
            MessageScreen.super.getPanel().subtitleLabel.a(com.badlogic.gdx.f.a.a.a.a(
                    com.badlogic.gdx.f.a.a.a.a(0.4F, com.badlogic.gdx.math.e.e),
                    com.badlogic.gdx.f.a.a.a.a(toggleTask),
                    com.badlogic.gdx.f.a.a.a.b(0.4F, com.badlogic.gdx.math.e.e)));
            ai.a(scrollTask, 5.0F);
        }
    };
    private RelativeTimeText timeStamp = null;
    /**
     * Set only by showUser when storeProfile returns null; nothing in this class clears it.
     */
    public int userId = 0;

    /**
     * Starts at PRIMARY because setConversation first shows the location; toggleTask flips the
     * state before it writes, so its first run shows the last-active text.
     */
    private int toggleState = ToggleState.PRIMARY;
    // Alternates the subtitle between the profile details and the last-active time
    private final Runnable toggleTask = new Runnable() {
        @Override
        public final void run() {
            if (toggleState == ToggleState.PRIMARY) {
                toggleState = ToggleState.SECONDARY;
            } else {
                toggleState = ToggleState.PRIMARY;
            }

            switch (toggleState) {
                case ToggleState.PRIMARY: {
                    MessageScreen.super.getPanel().subtitleLabel.a(conversation.user.cityName + ", " + conversation.user.countryName);
                    break;
                }
                case ToggleState.SECONDARY: {
                    timeStamp.updateAt(System.currentTimeMillis());
                    MessageScreen.super.getPanel().subtitleLabel.a(timeStamp.prefix != null ? timeStamp.prefix + " " + timeStamp.text : timeStamp.text);
                    break;
                }
                default:
                    break;
            }

            // The cycle is kept only for users who are not online: on the way back to an online
            // user's location text, a pending scrollTask (b() true) gets a(), matching
            // setConversation and onProfileChanged, which never start the cycle for online users.
            if ((toggleState == ToggleState.PRIMARY) && (conversation.user.presence == PresenceStatus.ONLINE)) {
                if (scrollTask.b()) {
                    scrollTask.a();
                }
            }
        }
    };

    public GameScreen game3;

    /**
     * Title and subtitle hold placeholder text until setConversation fills them; the title padding
     * leaves room for the avatar group, placed at leftMargin and avatarSize wide, plus a
     * mediumTextSize gap.
     */
    public MessageScreen(GameScreen game3) {
        super(game3, new CarouselOptions(), new TopBar.Config());

        final TopBar.Config config = this.menuOptions;
        config.title = "Please Wait...";
        config.subtitle = "Please Wait...";
        config.padding = leftMargin + avatarSize + Sizes.mediumTextSize;

        final CarouselOptions carousel = this.options;
        carousel.dotted = true;
        carousel.showIndicators = true;
        carousel.divider = false;
        carousel.mode = ViewMode.COLLECTION;
        carousel.visibleCount = 2;
        this.game3 = game3;
    }

    @Override
    public final com.badlogic.gdx.f.a.b_2 getContentRoot() {
        return this.avatarGroup;
    }

    /**
     * Picks the trailing actor: none while membership is active, the notice when the other user
     * has no photo, none when they do; with no conversation and inactive membership it changes
     * nothing.
     */
    private void updateMembershipView() {
        if (this.game3.serviceLocator.membershipService.membership.active) {
            super.setTrailingActor((com.badlogic.gdx.f.a.e) null);
        } else {
            if (this.conversation == null) {
                return;
            }

            UserProfile profile = this.conversation.user;
            if (!profile.hasPhoto) {
                if(membershipNotice == null) {
                    membershipNotice = new com.badlogic.gdx.f.a.e();
                    membershipNotice.c(ScreenScale.baseWidth, Sizes.buttonHeight);
                    membershipNotice.w_3 = this.game3.assets.createWhiteImage(com.badlogic.gdx.graphics.b.s);
                    j label = this.game3.assets.builder.newLabel(AvatarSize.SMALL, Theme.disabledWhite, 1);
                    label.u.i = true;
                    label.a("Membership required to see messages");
                    label.E = true;
                    label.a(new MembershipAction(this), true, 0);
                    membershipNotice.c(label);
                }
                super.setTrailingActor(membershipNotice);
                // Only this branch sets alignment; the others leave it as it was.
                alignment = ScrollMode.FREE;
            } else {
                super.setTrailingActor((com.badlogic.gdx.f.a.e) null);
            }
        }
    }

    @Override
    public final void build() {
        super.build();
        this.timeStamp = this.game3.cardsView.createTimeLabel(null, "Last active");
        this.messageList = new ConversationView(this.game3, new ConversationView.Ready() {
            @Override
            public final boolean isReady() {
                return true;
            }
        });
        this.bubbleLayout = new ChatInputBar(this.game3, this.messageList, this);
        if (this.game3.getSafeInset() > 0.0F) {
            footer = game3.assets.builder.buttonFactory.createImageAt(ScreenScale.baseWidth, game3.getSafeInset(), Theme.lightBackground);
        }
        // The rows' table is the base screen's first actor, laid out against this screen by
        // ConversationView.positionPanel.
        this.table = (m) super.getActorAt(0);
        ConversationView.positionPanel(this.table, this);
        super.getCurrentPage().ak = false;
        this.centerPanel.a(new com.badlogic.gdx.f.a.c.a() {
            @Override
            public final void d(com.badlogic.gdx.f.a.f n, float x, float y, int pointer, int button) {
                // Every touch on the centre panel is mapped into messageLayout's local space, and
                // a point on or past its edges dismisses it: with a 200 by 100 popup, local (250,
                // 50) fails x < 200 and dismisses, while (120, 40) keeps it.
                centerPanel.c(tmpVector.a(x, y));
                MessageScreen.this.messageLayout.b(tmpVector);
                x = tmpVector.d;
                y = tmpVector.e;
                if (x <= 0.0F || y <= 0.0F || x >= MessageScreen.this.messageLayout.j_2 || y >= MessageScreen.this.messageLayout.k_2) {
                    MessageScreen.this.messageLayout.dismissWithAction(0);
                }

            }
        });
        this.avatarGroup = new com.badlogic.gdx.f.a.e();
        this.avatarGroup.c(avatarSize, avatarSize);
        this.avatar = new SourceBoundImage(this.game3);
        this.avatar.c(avatarSize, avatarSize);
        this.avatar.e(true);
        this.avatar.inFrameBuffer = true;
        this.avatar.f(CircledImage.ShapeMode.DARK_OUTLINE);
        // The icon's offset starts from 0.48 × avatarSize (half of 0.96 × avatarSize), scaled by
        // f.d(-15) for x and f.c(-15) for y, with y negated.
        float offsetX = avatarSize * 0.96F / 2.0F * com.badlogic.gdx.math.f.d(-15.0F);
        float offsetY = -(avatarSize * 0.96F) / 2.0F * com.badlogic.gdx.math.f.c(-15.0F);
        this.statusIcon = new com.badlogic.gdx.f.a.b.h(this.game3.styles.skin.smallIcons.a(PresenceStatus.NOT_AVAILABLE));
        float iS = this.game3.atlasPacker.getMetrics(AvatarSize.LARGE, false).height;
        this.statusIcon.c(iS, iS);
        // The icon's centre (align 1) is placed relative to avatarSize / 2, an integer division,
        // so an avatarSize of 91 gives 45.
        this.statusIcon.a(offsetX + avatarSize / 2, offsetY + avatarSize / 2, 1);

        avatarGroup.c(avatar);
        avatarGroup.c(statusIcon);
        avatarGroup.a(leftMargin, Sizes.portraitWidth / 2, 8);
        avatar.a(new ButtonListener(game3, Screens.tapSound) {
            @Override
            public final void a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
                // super plays the tap sound first; the null checks cover taps before
                // setConversation and after onClose, when conversation is null.
                super.a(event, x, y, pointer, button);
                if(conversation != null && conversation.user != null) {
                    game3.cardsView.getDetailPanel(true).setProfile(conversation.user, false);
                }
            }
        });
        this.messageLayout = new MessagePopup(this.game3, this, this.messageList);
    }

    @Override
    public final void addActor(com.badlogic.gdx.f.a.e actor) {
        // Each added actor starts at the same height given to messageList.setBottomOffset, above
        // the input bar, so bubbleLayout must already exist.
        actor.a(0.0F, this.bubbleLayout.b(2) + this.topOffset);
        this.centerPanel.c(actor);
        if (this.footer != null) {
            this.centerPanel.c(this.footer);
        }
    }

    /**
     * Stops the subtitle cycle, calls H_ on the label, resets q.L to 1.0F and shows the location,
     * or the wait text when no conversation or user is bound.
     */
    private void updateHeader() {
        ai.b(this.scrollTask);
        super.getPanel().subtitleLabel.H_();
        super.getPanel().subtitleLabel.q.L = 1.0F;
        if (conversation == null || conversation.user == null) {
            super.getPanel().subtitleLabel.a("Please wait...");
        } else {
            super.getPanel().subtitleLabel.a(conversation.user.cityName + ", " + conversation.user.countryName);
        }
    }

    @Override
    public final float getRowWidth() {
        return ScreenScale.baseWidth;
    }

    /**
     * The input bar is as wide as the rows.
     */
    @Override
    public final float getRowHeight() {
        return getRowWidth();
    }

    @Override
    public final int getRowIndex() {
        return (int) Sizes.largeTextSize;
    }

    @Override
    public final float getMaxRowWidth() {
        // 68 matches the amount accepts subtracts when it places the popup.
        return ScreenScale.baseWidth - 68.0F;
    }

    @Override
    public final void onSubmit() {
        // Same layout steps as setConversation: the bar sits on the safe inset, the page's bottom
        // padding equals the bar height k_2, and the list's bottom offset is recomputed before the
        // list is asked to scroll to the bottom.
        this.bubbleLayout.a(0.0F, this.game3.getSafeInset());
        super.getCurrentPage().c(0f, 0f, this.bubbleLayout.k_2, 0f);
        this.messageList.setBottomOffset(this.bubbleLayout.b(2) + this.topOffset);
        this.messageList.scrollToBottomRequested = true;
    }

    @Override
    public final boolean hasOpenOverlay() {
        // The popup is checked first; only when dismissWithAction(0) returns false does the base
        // screen look at its own overlays.
        if (this.messageLayout.dismissWithAction(0)) {
            return true;
        }
        return super.hasOpenOverlay();
    }

    @Override
    public final ListItem getStyle() {
        return super.getCurrentPage();
    }

    @Override
    public final m b() {
        return this.table;
    }

    /**
     * The rows' table is not animated while a batch of rows goes in.
     */
    @Override
    public final void beginBatch() {
        this.table.y.f_3 = false;
    }

    @Override
    public final void endBatch() {
        // Must follow every beginBatch, or the table is left with f_3 false.
        this.table.y.f_3 = true;
    }

    @Override
    public final void invalidateTable() {
        this.table.B_();
    }

    @Override
    public final void notifyChanged() {
        this.bubbleLayout.e(true);
    }

    @Override
    public final void addMessage(Closable overlay) {
        super.addOverlay(overlay);
    }

    @Override
    public final void removeMessage(Closable overlay) {
        super.removeOverlay(overlay);
    }

    @Override
    public final void onListScrolled() {
        MessagePopup v = this.messageLayout;
        // Reposition only while the popup is in use
        boolean visible = v.open || v.dismissing || v.actionPending;
        
        if (!visible) {
            return;
        }
        com.badlogic.gdx.f.a.b_2 data = this.messageLayout.message.contentActor;
        float rowHeight = data.k_2;
        // The anchor y is recomputed from the row's content actor through
        // ConversationView.toStageCoordinates on each scroll, since the row has moved.
        float originalY = ConversationView.toStageCoordinates(data).e;
        
        // Bit 4 of index is set for layers 20 and 12, which accepts anchors at the row's top (y +
        // height); for example 12 = 8 + 4 adds rowHeight, while 18 = 16 + 2 keeps the bottom.
        if ((this.messageLayout.index & 4) != 0) {
            originalY += rowHeight;
        }

        this.messageLayout.a(this.messageLayout.a(this.messageLayout.index), originalY, this.messageLayout.index);
    }

    @Override
    public final boolean accepts(MessageRow row) {
        // A popup that is already open takes the press without being rebuilt.
        if (this.messageLayout.open) {
            return true;
        }
        
        MessagePopup popup = this.messageLayout;
        ChatMessage message = row.message;
        com.badlogic.gdx.f.a.b_2 actor = row.contentActor;
        float height = actor.k_2;
        // Outgoing rows anchor at the content's right edge (local x = width), incoming ones at x =
        // 0.
        float paddingWidth = message.outgoing ? actor.j_2 : 0.0F;
        MessagePopup.tempVector.a(paddingWidth, 0.0F);
        
        actor.c(MessagePopup.tempVector);
        // rowX comes from tempVector.e, the component the touch listener treats as y, and
        // rowRightX from d.
        float rowX = MessagePopup.tempVector.e;
        float rowRightX = MessagePopup.tempVector.d;
        // isRight compares the row's vertical centre with halfScaledWidth, and hasImage just
        // copies it; when it is false, the anchor moves up by the row height to the row's top
        // edge.
        boolean isRight = rowX + height / 2.0F > ScreenScale.halfScaledWidth;
        boolean hasImage = false;
        
        if (isRight) {
            hasImage = true;
        }
        if (!hasImage) {
            rowX += height;
        }
        
        // Bounds check
        if (rowX < popup.minY || rowX > popup.maxY) {
            return true;
        }
        // dismissing and the row are set before the menu is filled, so onListScrolled already
        // tracks the popup during its opening animation.
        popup.dismissing = true;
        popup.message = row;
        popup.contentTable.g();
        
        boolean isFailed = message.status == ChatMessage.MessageStatus.USERS_FAILED;
        // isPhoto is true for every type except PHOTO, so only non-photo messages get the copy
        // button.
        boolean isPhoto = message.type != ChatMessage.MessageType.PHOTO;
        
        if (isFailed) {
            popup.contentTable.c(popup.tryAgainButton);
            popup.contentTable.c(popup.headerSpacer);
        }
        
        if (isPhoto) {
            popup.contentTable.c(popup.copyTextButton);
            // Order example: a failed text message gets try again, headerSpacer, copy text,
            // footerSpacer, delete; a sent photo gets delete alone.
            popup.contentTable.c(!isFailed ? popup.headerSpacer : popup.footerSpacer);
        }
        
        popup.contentTable.c(popup.deleteMessageButton);
        int popupLayer;

        // Layer and background per case: hasImage with outgoing gives 18 and top-right, hasImage
        // with incoming gives 10 and top-left, otherwise 20 bottom-right or 12 bottom-left.
        if (hasImage) {
            if (message.outgoing) {
                popupLayer = 18;
                popup.scrollPane.a(popup.topRightBackground);
            } else {
                popupLayer = 10;
                popup.scrollPane.a(popup.topLeftBackground);
            }
        } else if (message.outgoing) {
            popupLayer = 20;
            popup.scrollPane.a(popup.bottomRightBackground);
        } else {
            popupLayer = 12;
            popup.scrollPane.a(popup.bottomLeftBackground);
        }
        
        popup.index = popupLayer;
        popup.scrollPane.M();
        popup.c(popup.scrollPane.j_2, popup.scrollPane.k_2);
        
        // Positioning logic
        float offset = actor.j_2 / 2.0F - 68.0F;
        int dir = message.outgoing ? -1 : 1;
        float targetX = rowRightX + dir * offset;
        
        popup.messageStore.centerPanel.c(popup);
        popup.a(targetX, rowX, popupLayer);
        
        // Feedback animation
        popup.scrollPane.a(-100 * dir, 0.0F);
        popup.scrollPane.q.L = 0.0F;
        
        popup.scrollPane.a(com.badlogic.gdx.f.a.a.a.a(
                com.badlogic.gdx.f.a.a.a.b(
                        com.badlogic.gdx.f.a.a.a.b(100 * dir, 0.0F, 0.3F, com.badlogic.gdx.math.e.M),
                        com.badlogic.gdx.f.a.a.a.b(1.0F, 0.3F, com.badlogic.gdx.math.e.e)),
                com.badlogic.gdx.f.a.a.a.a(popup.openedAction)));
        g_2.d.b(50);
        // Returns true whether or not a popup was shown.
        return true;
    }

    @Override
    public final void onAct(float delta) {
        super.onAct(delta);
        // The message list advances each frame after the base screen does.
        this.messageList.update(delta);
    }

    @Override
    public final void stopAutoScroll() {
        // Resumes updates only while the list is bound to this screen.
        if (this.messageList.chat != this) {
            return;
        }
        this.messageList.updater.resume();
    }

    public final void showUser(int userId, long timestamp, String key) {
        UserProfile profile;
        // With a stored profile, the conversation opens at once and a new avatar image is made for
        // it; otherwise only userId is kept.
        if ((profile = this.game3.profileLoader.configApi.storeProfile(userId, timestamp, key)) != null) {
            this.setConversation(null, this.game3.serviceLocator.chatCache.obtainChat(profile, true));
        } else {
            this.userId = userId;
        }

    }

    /**
     * Needs build to have run and a non-null entry with a user. It lays out the input bar as
     * onSubmit does, adds it to the centre panel and binds the avatar to the image's load task.
     */
    public final void setConversation(AvatarImage image, ChatEntry entry) {
        // Assigned first, because updateMembershipView and the profile watch below read
        // conversation.
        this.conversation = entry;
        this.bubbleLayout.refresh();
        this.bubbleLayout.a(0.0F, this.game3.getSafeInset());
        super.getCurrentPage().c(0f, 0f, bubbleLayout.k_2, 0f);
        this.messageList.setBottomOffset(bubbleLayout.b(2) + this.topOffset);
        this.centerPanel.c(bubbleLayout);
        if (image == null) {
            // Without an image from the caller, one is made from entry.user.photos.c() at MEDIUM
            // size and placed at the panel origin with no bar, so both the avatar and the message
            // list get a load task.
            image = new AvatarImage(this.game3.profileLoader.photoLoader.obtainRequest(entry.user.photos.c(), ImageInfo.ImageSize.MEDIUM), false, false, false, this.game3);
            this.centerPanel.c(image);
            image.showBar = false;
            image.a(0.0F, 0.0F, 18);
        }

        this.avatar.bind(image.getLoadTask());
        super.getPanel().titleLabel.a(entry.user.firstName);
        super.getPanel().subtitleLabel.a(entry.user.cityName + ", " + entry.user.countryName);
        // Only users who are not online get the subtitle cycle through ai.a with 5.0; for online
        // ones, updateHeader stops any cycle still pending.
        if (entry.user.presence != PresenceStatus.ONLINE) {
            ai.a(this.scrollTask, 5.0F);
        } else {
            this.updateHeader();
        }

        this.statusIcon.a(this.game3.styles.skin.smallIcons.a(entry.user.presence));
        this.messageList.open(this, entry, MediaKind.NONE, image.getLoadTask());
        this.messageList.opened = true;
        // The registrations here are undone in two places: onClose removes the user and membership
        // listeners, and onHide removes the time label and the profile watch.
        entry.user.addListener(this);
        this.game3.profileLoader.watch(this, this.conversation.user.id);
        this.timeStamp.setTimestamp(this.conversation.user.lastActive, true);
        this.game3.cardsView.registerTimeLabel(this.timeStamp);
        this.updateMembershipView();
        this.game3.serviceLocator.membershipService.addListener(this);
    }

    @Override
    public final void onShow() {
        super.onShow();
    }

    @Override
    public final void startAutoScroll() {
        super.startAutoScroll();
        if (this.messageList != null) {
            this.messageList.updater.pause();
        }
        // The screen has left: its conversation is closed.
        this.onClose();
    }

    public final void onClose() {
        // On a second call conversation is already null, so only the membership listener removal
        // and the list close repeat.
        this.game3.serviceLocator.membershipService.removeListener(this);
        if (this.conversation != null) {
            this.conversation.user.removeListener(this);
        }

        this.conversation = null;
        if (this.messageList != null) {
            this.messageList.close();
        }
    }

    @Override
    public final void onHide() {
        super.onHide();
        // updateHeader stops the cycle, and toggleState goes back to PRIMARY, so the next cycle
        // opens with the last-active text.
        this.game3.cardsView.unregisterTimeLabel(this.timeStamp);
        this.game3.profileLoader.unwatch(this);
        this.updateHeader();
        this.toggleState = ToggleState.PRIMARY;
    }

    @Override
    public final boolean isReady() {
        return false;
    }

    public final int getPhotoIndex() {
        return 0;
    }

    @Override
    public final LoadTask getLeftAction() {
        return null;
    }

    @Override
    public final LoadTask getRightAction() {
        return null;
    }

    @Override
    public final UserProfile getSubtitleLabel() {
        return null;
    }

    @Override
    public final UserProfile getTitleLabel() {
        return null;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final boolean isLoading() {
        return false;
    }

    @Override
    public final float getLeftInset() {
        return 34.0F;
    }

    @Override
    public final void onProfileChanged(int what) {
        // Relies on a bound conversation; onClose removes this listener before clearing
        // conversation.
        if (what == CardKind.Change.PRESENCE) {
            // A presence change refreshes the icon and timestamp, then stops the cycle for an
            // online user or starts it if it is not already pending.
            PresenceStatus presence = this.conversation.user.presence;
            long y = this.conversation.user.lastActive;
            this.statusIcon.a(this.game3.styles.skin.smallIcons.a(presence));
            this.timeStamp.setTimestamp(y, true);
            if (presence == PresenceStatus.ONLINE) {
                this.updateHeader();
            } else if (!this.scrollTask.b()) {
                ai.a(this.scrollTask, 5.0F);
            }
        } else if (what == CardKind.Change.NAME) {
            this.getPanel().titleLabel.a(this.conversation.user.firstName);
        } else if (what == CardKind.Change.PHOTO) {
            // A photo change can add or remove the membership notice, which depends on hasPhoto.
            this.updateMembershipView();
        }
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void onAction(int action) {
        if (action == ActionListener.Action.MEMBERSHIP_CHANGED) {
            this.updateMembershipView();
        }
    }

    @Override
    public final com.badlogic.gdx.f.a.b_2 getAnchorActor() {
        return this.centerPanel;
    }

    static {
        // The cast truncates before subtracting: portraitHeight 100 and mediumTextSize 24.5 give
        // 76, and portraitWidth 100 gives avatarSize 130.
        leftMargin = Sizes.portraitHeight - (int) Sizes.mediumTextSize;
        avatarSize = (int) (Sizes.portraitWidth * 1.3F);
        tmpVector = new l();
    }
}
