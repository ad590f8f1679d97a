/*
 * Shows a popup menu for one chat message row with Try Again, Copy Text and Delete Message
 * buttons. A button press calls dismissWithAction, which stores the choice, plays a 0.3s closing
 * animation and then runs runAction, which carries out the choice and clears the row. While open,
 * the override of a(float) closes the popup with no action once its y leaves the minY..maxY band.
 * The calls must come in order: message has to be set and openedAction run before
 * dismissWithAction does anything, because until then open is false.
 */
package com.fentelio.findmate.ui.status;

import com.badlogic.gdx.f.a.b.aa;
import com.badlogic.gdx.f.a.b.g;
import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.g_2;
import com.badlogic.gdx.graphics.b;
import com.badlogic.gdx.math.l;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.api.ApiClient;
import com.fentelio.findmate.api.ApiEndpoint;
import com.fentelio.findmate.imageutil.JsonBuilderPool.JsonBuilder;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.model.ChatMessage;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Sizes;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.button.TextButton;
import com.badlogic.gdx.f.a.b.j;
import com.fentelio.findmate.ui.message.MessageScreen;
import com.fentelio.findmate.sync.cache.MessageCache;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.shapecache.NinePatchFactory;
import com.fentelio.findmate.chat.bubble.MessageList;
import com.fentelio.findmate.chat.bubble.ConversationView;
import com.fentelio.findmate.chat.bubble.MessageRow;

public final class MessagePopup extends e {
    /**
     * Static, so every popup shares one vector for the position check in a(float).
     */
    public static final l tempVector = new l();
    public final aa contentTable;
    public final g<aa> scrollPane;
    public final TextButton tryAgainButton, copyTextButton, deleteMessageButton;
    public final com.badlogic.gdx.f.a.c.g bottomLeftBackground;
    public final com.badlogic.gdx.f.a.c.g topLeftBackground;
    public final com.badlogic.gdx.f.a.c.g topRightBackground;
    public final com.badlogic.gdx.f.a.c.g bottomRightBackground;
    public final h headerSpacer;
    private final GameScreen screen;
    public final MessageScreen messageStore;
    public final h footerSpacer;
    private final ConversationView controller;
    public MessageRow message;
    public int index = 0;
    public boolean open = false;
    public boolean dismissing = false;
    public boolean actionPending = false;
    /**
     * Lower bound of the visible band; a popup whose y drops below it closes without an action.
     */
    public float minY = 200;
    /**
     * Upper bound: the top of the scaled screen minus one bar height.
     */
    public float maxY = ScreenScale.scaledWidth - Sizes.portraitWidth;

    public MessagePopup(final GameScreen screen, final MessageScreen messageStore, final ConversationView controller) {
        this.screen = screen;
        this.messageStore = messageStore;
        this.controller = controller;

        contentTable = new aa();
        contentTable.i(15f).J();
        scrollPane = new g<>(contentTable);
        this.c(scrollPane);

        final b popupTint = new b(0.2f, 0.2f, 0.2f, 0.9f);

        // The four corner backgrounds differ only in their region and split values; the top pair
        // gets its 70 padding on a different side from the bottom pair.
        topLeftBackground = screen.assets.builder.imageFactory.createNinePatchDrawable("messaging/chat-background/chat-pop-up-background-tl", 124, 40, 90, 40, popupTint);
        topRightBackground = screen.assets.builder.imageFactory.createNinePatchDrawable("messaging/chat-background/chat-pop-up-background-tr", 40, 124, 90, 40, popupTint);

        bottomLeftBackground = screen.assets.builder.imageFactory.createNinePatchDrawable("messaging/chat-background/chat-pop-up-background-bl", 124, 40, 40, 90, popupTint);
        bottomRightBackground = screen.assets.builder.imageFactory.createNinePatchDrawable("messaging/chat-background/chat-pop-up-background-br", 40, 124, 40, 90, popupTint);

        NinePatchFactory.setPadding(topLeftBackground, 20, 20, 20, 70);
        NinePatchFactory.setPadding(topRightBackground, 20, 20, 20, 70);
        NinePatchFactory.setPadding(bottomLeftBackground, 20, 20, 70, 20);
        NinePatchFactory.setPadding(bottomRightBackground, 20, 20, 70, 20);

        // One style object serves all three buttons, so changing it changes every button.
        final TextButton.BubbleStyle style = new TextButton.BubbleStyle();
        style.checkable = false;
        style.labelStyle = screen.assets.builder.newLabelStyle(AvatarSize.SMALL, b.c, null);
        style.fontColor = b.c;
        style.downFontColor = Theme.skyBlue;
        style.autoSize = true;

        tryAgainButton = new TextButton("Try Again", style);
        copyTextButton = new TextButton("Copy Text", style);
        deleteMessageButton = new TextButton("Delete Message", style);

        // Each button only records its MenuAction here; the work itself waits until the closing
        // animation ends.
        tryAgainButton.a(new ButtonListener(screen, Screens.TRY_AGAIN) {
            @Override
            public final void a(f event, float x, float y, int pointer, int button) {
                super.a(event, x, y, pointer, button);

                MessagePopup.this.dismissWithAction(MenuAction.TRY_AGAIN);
            }
        });

        copyTextButton.a(new ButtonListener(screen, Screens.COPY_TEXT) {
            @Override
            public final void a(f event, float x, float y, int pointer, int button) {
                super.a(event, x, y, pointer, button);

                MessagePopup.this.dismissWithAction(MenuAction.COPY);
            }
        });

        deleteMessageButton.a(new ButtonListener(screen, Screens.DELETE_MESSAGE) {
            @Override
            public final void a(f event, float x, float y, int pointer, int button) {
                super.a(event, x, y, pointer, button);

                MessagePopup.this.dismissWithAction(MenuAction.DELETE);
            }
        });

        tryAgainButton.M();
        copyTextButton.M();
        deleteMessageButton.M();

        headerSpacer = screen.assets.builder.buttonFactory.createBar(3, b.c);
        footerSpacer = screen.assets.builder.buttonFactory.createBar(3, b.c);
    }

    /**
     * Codes 1 to 3 select the work done in runAction; 0 means no action and is used both by the
     * out-of-band close and as the reset value.
     */
    static final class MenuAction {
        public static final int COPY = 1;
        public static final int TRY_AGAIN = 2;
        public static final int DELETE = 3;
    }

    @Override
    public final void a(float delta) {
        super.a(delta);

        if (open) {
            // Takes y from tempVector after mapping (0, 0) via c, then tests both edges. With minY
            // 200, y = 180 closes; with y = 500, k_2 = 300 and maxY 750, 800 > 750 closes.
            float y = c(tempVector.a(0, 0)).e;
            // closes without an action once the popup leaves the visible band
            if (y < minY || y + k_2 > maxY) {
                this.dismissWithAction(0);
            }
        }
    }

    public final boolean dismissWithAction(int action) {
        // Returns false while the popup is not open, so a second tap during the closing animation,
        // or any call before openedAction, is ignored.
        if (!open) return false;

        this.e_3 = com.badlogic.gdx.f.a.l.b;
        // The action is stored before the animation is queued, so runAction reads it when the
        // sequence ends.
        pendingAction = action;
        actionPending = true;
        open = false;

        // Outgoing messages give -1, so the animation moves the popup +100; incoming ones give 1
        // and move it -100.
        int direction = message.message.outgoing ? -1 : 1;

        scrollPane.H_();
        scrollPane.a(com.badlogic.gdx.f.a.a.a.a(
                com.badlogic.gdx.f.a.a.a.b(
                        com.badlogic.gdx.f.a.a.a.b(-100 * direction, 0f, 0.3f, com.badlogic.gdx.math.e.h),
                        com.badlogic.gdx.f.a.a.a.b(0f, 0.3f, com.badlogic.gdx.math.e.e)
                ),
                com.badlogic.gdx.f.a.a.a.a(runAction)
        ));

        return true;
    }

    private int pendingAction = 0;
    private final Runnable runAction = new Runnable() {
        @Override
        public void run() {
            // After a plain close with action 0 the switch is skipped, but the cleanup below still
            // runs.
            if (pendingAction != 0) {
                switch (pendingAction) {
                    case MenuAction.COPY:
                        // The row's contentActor has to be a j, otherwise this cast throws
                        // ClassCastException.
                        g_2.a.e().a(((j) message.contentActor).t.toString());
                        break;

                    case MenuAction.TRY_AGAIN:
                        controller.chatController.removeRow(message, true);
                        break;

                    case MenuAction.DELETE: {
                        MessageList chatController = controller.chatController;
                        MessageCache chatService = chatController.skin;
                        ChatMessage chatMessage = message.message;
                        // The status is set first, so the database write and both views see
                        // PENDING_DELETE, not the old status.
                        chatMessage.status = ChatMessage.MessageStatus.PENDING_DELETE;
                        ApiClient apiClient = chatService.owner.profileLoader;
                        long messageId = chatMessage.id;
                        JsonBuilder params = apiClient.jsonPool.obtain();
                        params.putLong("friendUserId", chatMessage.userId);
                        // The archive request goes out by message id, with the other user's id
                        // under the friendUserId key.
                        apiClient.request(ApiEndpoint.messageArchive, messageId, -1L, String.valueOf(messageId), params, null);
                        chatService.database.recordDao.addOrUpdateMessage(chatMessage);
                        ConversationView currentView = chatService.owner.cardsView.getCurrentItem();
                        // Both the current and the detail conversation views are told about the
                        // change, each only when present.
                        if (currentView != null) {
                            currentView.onMessageChanged(chatMessage);
                        }
                        ConversationView previousView = chatService.owner.cardsView.getDetailItem();
                        if (previousView != null) {
                            previousView.onMessageChanged(chatMessage);
                        }
                        break;
                    }
                }
            }

            // Cleanup runs for every action: message is set to null here, so the row has to be set
            // again before the next open.
            pendingAction = 0;
            actionPending = false;
            message = null;
            l_();
        }
    };

    /**
     * Has to run before any dismissal can take effect; only after it do dismissWithAction and the
     * band check in a(float) act.
     */
    public final Runnable openedAction = new Runnable() {
        @Override
        public void run() {
            e_3 = com.badlogic.gdx.f.a.l.c;
            dismissing = false;
            open = true;
        }
    };
}
