/*
 * Renders one row of a conversation list and handles taps on it. The row shows an avatar, a name,
 * a preview line, a relative time, a presence icon and a per-status subtitle image. The
 * constructor builds the fixed children once. bindMessage attaches a ChatEntry, rebuilds the
 * avatar and calls layoutContents, which restyles every child from the entry's last message
 * status. After that, user and membership listeners drive partial updates through onProfileChanged
 * and onAction. A tap opens the chat through the navigator or, while chatController.deletePending
 * is set, toggles the row in chatController.selectedRows. a() undoes a bind so the row can be
 * bound again.
 */
package com.fentelio.findmate.messages.list;

import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.c.g;
import com.badlogic.gdx.f.a.h;
import com.badlogic.gdx.math.f;
import com.badlogic.gdx.utils.af;
import com.badlogic.gdx.utils.w;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.ui.popup.RelativeTimeLabel;
import com.fentelio.findmate.screen.ScreenManager.Screen;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.model.CardKind;
import com.fentelio.findmate.model.ChatEntry;
import com.fentelio.findmate.model.ChatMessage;
import com.fentelio.findmate.model.ImageInfo;
import com.fentelio.findmate.model.PresenceStatus;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.ui.action.ActionUtils;
import com.fentelio.findmate.imageclip.AvatarImage;
import com.fentelio.findmate.imageclip.SourceBoundImage;
import com.fentelio.findmate.imageclip.CircledImage.ShapeMode;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory;
import com.fentelio.findmate.ui.text.BlurLabel;
import com.fentelio.findmate.event.action.ActionListener;
import com.fentelio.findmate.ui.message.MessageScreen;
import com.fentelio.text.wrap.TextWrapper;

class ChatMessageRow extends h implements w.a, CardKind, ActionListener {

    /**
     * Both fields are null until bindMessage and again after a(), so toString, layoutContents and
     * the listeners need a bound row.
     */
    AvatarImage photoWidget = null;
    ChatEntry message = null;
    /**
     * Created by the first bind made while deletion is pending and reused by later binds; it stays
     * null for a row never bound in that mode.
     */
    com.badlogic.gdx.f.a.b.h highlightBackground = null;
    /**
     * Delete-mode selection flag; the tap handler changes it together with
     * chatController.selectedRows so the two stay in step.
     */
    private boolean highlighted = false;

    /**
     * Clears only the local flag and hands highlightBackground to d; it does not touch
     * chatController.selectedRows.
     */
    final Runnable resetHighlight = new Runnable() {
        @Override
        public final void run() {
            ChatMessageRow.this.highlighted = false;
            ChatMessageRow.this.d(ChatMessageRow.this.highlightBackground);
        }
    };

    final com.badlogic.gdx.f.a.b.h statusIcon;

    private final MessagesScreen chatController;
    private final SourceBoundImage subtitleLabel;
    private final j titleLabel;
    final RelativeTimeLabel relativeTime;
    private final BlurLabel timestampLabel;
    private final Assets style;
    private final MessageScreen actionHandler;
    private final GameScreen app;
    private final ButtonListener tapArea;

    ChatMessageRow(final GameScreen app, final MessagesScreen chatController, Assets style, MessageScreen actionHandler) {
        super(3);
        this.app = app;
        this.chatController = chatController;
        this.style = style;
        this.actionHandler = actionHandler;
        this.u = false;
        c(ScreenScale.baseWidth, Assets.ROW_SPAN);
        this.f_(1);

        this.statusIcon = new com.badlogic.gdx.f.a.b.h(app.styles.skin.smallIcons.a(PresenceStatus.NOT_AVAILABLE));
        this.statusIcon.c(Assets.ICON_SIZE, Assets.ICON_SIZE);
        // iconPush scales half of ROW_HEIGHT by f.c(45f), and iconPos is used for both
        // coordinates, so the icon sits the same distance from each axis.
        float iconPush = (Assets.ROW_HEIGHT / 2f) * f.c(45f);
        float iconPos = (Assets.ROW_SPAN / 2f) - iconPush;
        this.statusIcon.a(iconPos, iconPos, 1);

        this.subtitleLabel = new SourceBoundImage(app);
        this.subtitleLabel.c(Assets.BADGE_SIZE, Assets.BADGE_SIZE);
        // The same right inset (row j_2 minus two paddings minus the image's own j_2) is reapplied
        // by layoutContents after the image changes.
        this.subtitleLabel.b(this.j_2 - (2 * Assets.ROW_PADDING) - this.subtitleLabel.j_2);

        this.titleLabel = new j(style.mediumLabelStyle);
        this.titleLabel.B = true;

        this.relativeTime = app.assets.builder.buildMediumLabel(style.avatarStyle);
        this.relativeTime.B = true;
        this.relativeTime.C = new Runnable() {
            @Override
            public final void run() {
                // Stored in relativeTime.C; it re-anchors the label with align 20 at the row's
                // right inset and at the title's height.
                relativeTime.a(j_2 - (2 * Assets.ROW_PADDING), (Assets.ROW_SPAN / 2f) + Assets.ROW_PADDING, 20);
            }
        };

        this.timestampLabel = new BlurLabel(style.smallLabelStyle);
        this.timestampLabel.v();
        // Reduces the row's j_2 by the avatar height, six paddings and the subtitle image's j_2,
        // leaving the rest to the preview line.
        this.timestampLabel.d(this.j_2 - Assets.ROW_HEIGHT - (6 * Assets.ROW_PADDING) - this.subtitleLabel.j_2);
        this.timestampLabel.e(app.atlasPacker.getMetrics(com.fentelio.findmate.ui.style.AvatarSize.SMALL, false).height);

        // Text and icon children take 2 as the second argument; bindMessage adds the avatar with 1
        // and the highlight with 0, and updateFooterSlot moves the subtitle image between 1 and 2.
        this.a(this.statusIcon, 2);
        this.a(this.titleLabel, 2);
        this.a(this.timestampLabel, 2);
        this.a(this.relativeTime, 2);

        ButtonStyleFactory.addPressScale(this);
        this.tapArea = new ButtonListener(app, Screens.chatTap, 20f, 0.4f, 0.6f, 0.15f) {
            @Override
            public final void a(com.badlogic.gdx.f.a.f event, float x, float y, int pointer, int button) {
                super.a(event, x, y, pointer, button);
                // Outside delete mode the conversation is handed to actionHandler only when
                // navigateTo returns true; a false return leaves it unchanged.
                if (!chatController.deletePending) {
                    if (!app.navigator.navigateTo(Screen.CHATLIST__CHAT)) {
                        return;
                    }
                    ChatMessageRow.this.actionHandler.setConversation(ChatMessageRow.this.photoWidget, ChatMessageRow.this.message);
                    return;
                }
                // in delete mode a tap toggles this row's selection
                if (ChatMessageRow.this.highlighted) {
                    // Deselect: restore the colour and drop the row from selectedRows before
                    // refreshing the label, so the label reads the updated collection.
                    ChatMessageRow.this.highlighted = false;
                    ChatMessageRow.this.highlightBackground.a(com.badlogic.gdx.graphics.b.c);
                    ChatMessageRow.this.chatController.selectedRows.c(ChatMessageRow.this, true);
                    ChatMessageRow.this.chatController.updateSelectionLabel();
                } else {
                    ChatMessageRow.this.highlighted = true;
                    ChatMessageRow.this.highlightBackground.a(Assets.PALE_RED);
                    ChatMessageRow.this.chatController.selectedRows.a(ChatMessageRow.this);
                    ChatMessageRow.this.chatController.updateSelectionLabel();
                }
            }

            @Override
            public final boolean a(com.badlogic.gdx.f.a.b_2 actor, float x, float y) {
                // Accepts every actor and every coordinate.
                return true;
            }
        };
        this.a(this.tapArea);
    }

    @Override
    public String toString() {
        // Needs a bound row; after a() message is null and this throws a NullPointerException.
        return this.message.user.firstName;
    }

    final void bindMessage(final ChatEntry userWrapper) {
        this.message = userWrapper;
        // Each bind retags the tap listener with the user's id.
        this.tapArea.eventValue = userWrapper.user.id;

        if (this.photoWidget != null) {
            // An avatar from an earlier bind is handed to d before its replacement is created.
            d(this.photoWidget);
        }
        this.photoWidget = new AvatarImage(app.profileLoader.photoLoader.obtainRequest(userWrapper.user.photos.c(), ImageInfo.ImageSize.MEDIUM), false, true, false, app);
        this.photoWidget.d(true);
        this.photoWidget.K = false;
        this.photoWidget.inFrameBuffer = true;
        this.photoWidget.e(true);
        this.photoWidget.c(Assets.ROW_HEIGHT, Assets.ROW_HEIGHT);
        this.a(this.photoWidget, 1);
        // One padding in from both edges, so the avatar ends at ROW_HEIGHT + ROW_PADDING, which
        // layoutContents uses to place the text column.
        this.photoWidget.a(Assets.ROW_PADDING, Assets.ROW_PADDING);

        // Must come after message and photoWidget are assigned: layoutContents reads both, and its
        // USERS_SENT_SEEN case binds photoWidget's load task.
        this.layoutContents();

        if (this.chatController.deletePending) {
            if (this.highlightBackground == null) {
                this.highlightBackground = new com.badlogic.gdx.f.a.b.h(style.avatarIcon);
            }
            this.highlightBackground.c(this.j_2, this.k_2);
            this.a(this.highlightBackground, 0);
            // In delete mode the highlight, the avatar and the status icon are animated with the
            // same interpolation so they move together.
            this.highlightBackground.a(ActionUtils.alignedMoveTo(this.j_2 - 32, this.k_2 - 16, 1, 0, com.badlogic.gdx.math.e.e));
            this.photoWidget.a(ActionUtils.alignedMoveTo(Assets.ROW_HEIGHT - 16, Assets.ROW_HEIGHT - 16, 16, 0, com.badlogic.gdx.math.e.e));
            this.statusIcon.a(ActionUtils.moveTo(16, 8, 0, com.badlogic.gdx.math.e.e));
        }

        // Both registrations are removed in a().
        userWrapper.user.addListener(this);
        this.app.serviceLocator.membershipService.addListener(this);
    }

    final void layoutContents() {
        this.timestampLabel.d(this.j_2 - Assets.ROW_HEIGHT - (6 * Assets.ROW_PADDING) - this.subtitleLabel.j_2);
        if (!this.message.message.outgoing) {
            // The preview line is shown only when previews are not hidden and the user has no
            // photo. It is always hidden while the outgoing flag is set.
            this.timestampLabel.setBlurred(!this.app.serviceLocator.membershipService.membership.active && !this.message.user.hasPhoto);
        } else {
            // An outgoing last message is never blurred, whatever the membership or photo state.
            this.timestampLabel.setBlurred(false);

        }
        // Unread incoming messages use the badge styles and no subtitle image; the image keeps
        // whichever slot it already had.
        if (this.message.message.status == ChatMessage.MessageStatus.FRIENDS_NOT_READ) {
            this.titleLabel.a(style.mediumBadgeStyle);
            this.timestampLabel.a(style.smallBadgeStyle);
            this.subtitleLabel.a((g) null);
        } else {
            this.titleLabel.a(style.mediumLabelStyle);
            this.timestampLabel.a(style.smallLabelStyle);
            this.subtitleLabel.a(style.smallLabelStyle.c);
            this.subtitleLabel.d(false);
            // Each listed status except USERS_SENT_SEEN shows a fixed icon under 2;
            // USERS_SENT_SEEN shows the avatar's load task with a dark outline under 1. Other
            // statuses clear the image without moving it.
            switch (this.message.message.status) {
                case USERS_SENT_NOT_SEEN:
                case USERS_SENT_AWAITING_MESSAGE_ID:
                    this.subtitleLabel.a(style.tickIcon);
                    this.updateFooterSlot(false);
                    break;
                case USERS_PENDING:
                    this.subtitleLabel.a(style.clockFace);
                    this.updateFooterSlot(false);
                    break;
                case USERS_FAILED:
                    this.subtitleLabel.a(style.alertIcon);
                    this.updateFooterSlot(false);
                    break;
                case DELETE_FAILED:
                    this.subtitleLabel.a(style.trashIcon);
                    this.updateFooterSlot(false);
                    break;
                case USERS_SENT_SEEN:
                    this.subtitleLabel.bind(this.photoWidget.getLoadTask());
                    this.subtitleLabel.d(true);
                    this.subtitleLabel.e(true);
                    this.subtitleLabel.f(ShapeMode.DARK_OUTLINE);
                    this.subtitleLabel.a(com.badlogic.gdx.graphics.b.c);
                    this.updateFooterSlot(true);
                    break;
                default:
                    this.subtitleLabel.a((g) null);
            }
        }
        // Reapplied here because the image may have changed above.
        this.subtitleLabel.b(this.j_2 - (2 * Assets.ROW_PADDING) - this.subtitleLabel.j_2);
        this.titleLabel.a(this.message.user.firstName);
        this.timestampLabel.a(buildPreviewText(this.message));
        this.relativeTime.updateTimestamp(this.message.lastSeen);
        // With ROW_HEIGHT 100 and ROW_PADDING 10 the avatar ends at 110 and the text starts at
        // 130, a two-padding gap.
        float x = Assets.ROW_HEIGHT + (3 * Assets.ROW_PADDING);
        this.titleLabel.a(x, (Assets.ROW_SPAN / 2f) + Assets.ROW_PADDING, 12);
        this.timestampLabel.a(x, (Assets.ROW_SPAN / 2f), 10);
        // Aligns the subtitle image to timestampLabel.b(1), offset by half of its own k_2.
        this.subtitleLabel.c(this.timestampLabel.b(1) - (this.subtitleLabel.k_2 / 2));

        this.updateStatusIcon();
    }

    private void updateStatusIcon() {
        this.statusIcon.a(this.app.styles.skin.smallIcons.a(this.message.user.presence));
    }

    /**
     * The two branches differ only in the target, 1 or 2; the early return skips the move when the
     * image is already there.
     */
    private void updateFooterSlot(boolean primarySlot) {
        if (primarySlot) {
            if (super.b(this.subtitleLabel, 1)) {
                return;
            }
            if (this.subtitleLabel.b_3 != null) {
                super.a(this.subtitleLabel, true);
            }
            super.a(this.subtitleLabel, 1);
        } else {
            if (super.b(this.subtitleLabel, 2)) {
                return;
            }
            if (this.subtitleLabel.b_3 != null) {
                super.a(this.subtitleLabel, true);
            }
            super.a(this.subtitleLabel, 2);
        }
    }

    /**
     * One static instance shared by every row: each buildPreviewText call reuses it and returns
     * the same object, so its contents change on the next call.
     */
    private static af sharedPreviewBuilder = new af();

    /**
     * TEXT gives an optional "You: " plus the text passed through TextWrapper.insertSpaces; PHOTO
     * gives "You sent a photo" or the sender's name plus " sent a photo". Other types append
     * nothing.
     */
    private static af buildPreviewText(ChatEntry userWrapper) {
        sharedPreviewBuilder.a(0);

        // An outgoing last message was the local user's, which adds the "You" prefix.
        boolean sentByYou = userWrapper.message.outgoing;
        switch (userWrapper.message.type) {
            case TEXT:
                if (sentByYou) {
                    sharedPreviewBuilder.a("You: ");
                }
                sharedPreviewBuilder.a(TextWrapper.insertSpaces(userWrapper.message.text.toString()));
                break;
            case PHOTO:
                if (sentByYou) {
                    sharedPreviewBuilder.a("You sent a photo");
                } else {
                    // A name of exactly 8 characters is written whole; a 9-character name takes
                    // the shortened branch and ends in "...".
                    if (userWrapper.user.firstName.length() > 8) {
                        sharedPreviewBuilder.a(userWrapper.user.firstName, 0, 7).a("...");
                    } else {
                        sharedPreviewBuilder.a(userWrapper.user.firstName);
                    }
                    sharedPreviewBuilder.a(" sent a photo");
                }
                break;
            default:
                break;
        }
        return sharedPreviewBuilder;
    }

    @Override
    public final void onProfileChanged(int type) {
        // STATUS refreshes only the presence icon and TIMESTAMP only the blur rule; other change
        // types are ignored.
        if (type == CardKind.Change.STATUS) {
            this.updateStatusIcon();
            return;
        }
        if (type == CardKind.Change.TIMESTAMP) {
            this.updateTimestampVisibility();
        }
    }

    @Override
    public final void onAction(int type) {
        // A membership change can flip the blur rule, because that rule reads membership.active.
        if (type == ActionListener.Action.MEMBERSHIP_CHANGED) {
            this.updateTimestampVisibility();
        }
    }

    /**
     * Must apply the same rule as layoutContents, or a later listener call would undo the bound
     * state.
     */
    private void updateTimestampVisibility() {
        if (this.message.message.outgoing) {
            this.timestampLabel.setBlurred(false);
        } else {
            this.timestampLabel.setBlurred(!this.app.serviceLocator.membershipService.membership.active && !this.message.user.hasPhoto);
        }
    }

    @Override
    public final void a() {
        // The user listener is removed before message is cleared, since it is reached through
        // message.user; the membership listener is removed even when no message was bound.
        if (this.message != null) {
            this.message.user.removeListener(this);
        }
        this.app.serviceLocator.membershipService.removeListener(this);
        ActionUtils.clearActionsRecursively(this);
        a(0, 0);
        d(this.photoWidget);
        u = false;
        g(0);
        f(1);
        // Cleared so the next bindMessage starts without the previous entry or avatar.
        this.message = null;
        this.photoWidget = null;
    }
}
