/*
 * Runs a modal delete-account confirmation that needs ten taps on a counter button before it sends
 * a settingsDelete request. onOpen builds the dialog through buildDialog; each tap lowers
 * tapsLeft, and at zero input is locked, a wait state is shown and the request goes out with this
 * page as listener. Success logs out, sets confirmed and pendingClose, so onHideComplete unlocks
 * input and goes back. Any failure unlocks input, shows the message and hands resetTimer on to run
 * resetAll. tapsLeft, confirmed and deleting are shared by these runnables and callbacks, and
 * resetCount restores the counter after every close.
 */
package com.fentelio.findmate.settings.page;

import com.badlogic.gdx.f.a.b.j;
import com.badlogic.gdx.f.a.c.l;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.g_2;
import com.badlogic.gdx.graphics.b;
import com.badlogic.gdx.graphics.g2d.g;
import com.badlogic.gdx.graphics.g2d.k;
import com.badlogic.gdx.utils.ah;
import com.badlogic.gdx.utils.ai;
import com.badlogic.gdx.utils.n;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.chat.dialog.base.StatusScreen;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.api.ApiEndpoint;
import com.fentelio.findmate.api.ApiRequest;
import com.fentelio.findmate.core.api.listener.UploadListener;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.ui.style.AvatarSize;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.button.style.ButtonStyleFactory;
import com.fentelio.findmate.ui.button.style.Size;
import com.fentelio.findmate.ui.button.TextButton;
import com.fentelio.findmate.data.analytics.event.screen.Screens;

final class DeleteAccountConfirmPage extends StatusScreen
        implements UploadListener {

    /**
     * The body text hard-codes "10 times", so changing this also needs that string changed;
     * tapsLeft starts at the same value.
     */
    private final int maxTaps = 10;
    private int tapsLeft = 10;

    private j titleLabel = null;
    private j bodyLabel = null;
    private TextButton countButton = null;
    private TextButton cancelButton = null;

    public DeleteAccountConfirmPage(GameScreen game) {
        super(game, Screens.DELETE_CONFIRM_DIALOG);
        // Marked modal in the constructor, before onInit or onOpen run.
        this.modal = true;
    }

    @Override
    protected final void onInit() {
        super.onInit();
        contentTable.F.b(ScreenScale.baseWidth - 100.0F).f(50.0F);
    }

    @Override
    protected final void onOpen() {
        super.onOpen();
        // Built through transitionTo rather than directly, with no follow-up runnable.
        super.transitionTo(buildDialog, null);
    }

    /**
     * True only between sending settingsDelete and its reply or failure.
     */
    private boolean deleting = false;

    @Override
    public final void a(float delta) {
        super.a(delta);
        // Runs on each a(delta) call, but only while deleting is true.
        if (!g_2.b.i() && deleting) {
            g_2.b.j();
        }
    }

    @Override
    protected final void onHideComplete() {
        super.onHideComplete();

        // Only a successful delete sets confirmed, so Cancel closes without navigating; goBack
        // leaves the delete page behind.
        if (confirmed) {
            game.inputHandler.unlockInput();
            game.navigator.goBack();
        }

        // Runs on every close, success or cancel, so the next opening starts at maxTaps; needs
        // buildDialog to have run, since it uses countButton.
        resetCount.run();
    }

    /**
     * Set in onResponse and cleared by resetCount; onHideComplete reads it before resetting.
     */
    private boolean confirmed = false;

    @Override
    public final void onResponse(ApiRequest request, n response) {
        // Cleared for any endpoint before the switch, so the deleting check in a(delta) stops
        // after any reply.
        deleting = false;

        switch (request.endpoint) {
            case ApiEndpoint.settingsDelete:
                confirmed = true;
                game.profileLoader.logout();
                // confirmed must be set before the dialog closes, or onHideComplete would skip
                // unlocking input and going back.
                pendingClose = true;
                break;
        }
    }

    @Override
    public final void onTimeout(ApiRequest request, String error) {
        // Timeout, error and status change all take the same path through showError.
        showError(error);
    }

    @Override
    public final void onError(ApiRequest request, String error) {
        showError(error);
    }

    @Override
    public final void onStatusChange(int status, String message) {
        showError(message);
    }

    private void showError(String text) {
        // Balances the lockInput done when tapsLeft reaches zero, so the user can act on the
        // error.
        game.inputHandler.unlockInput();
        deleting = false;
        detailLabel.a(text);
        // scheduleReset sits in the follow-up slot of transitionTo, the same slot that sends the
        // delete request at zero taps.
        transitionTo(showErrorAction, scheduleReset);
    }

    private final Runnable buildDialog = new Runnable() {
        @Override
        public final void run() {
            contentTable.g();

            // Widgets are made only on the first run; later runs through resetAll reuse them and
            // lay them out again.
            if (null == titleLabel) {
                titleLabel = game.assets.builder.newAlignedTextLabel(
                        "Delete Account",
                        AvatarSize.SUPER_LARGE, Theme.skyBlue, 1);

                bodyLabel = game.assets.builder.newAlignedTextLabel(
                        "We are sorry to see you leave. " +
                                "If you are sure you want to continue, " +
                                "please tap the red button 10 times.",
                        AvatarSize.LARGE, Theme.skyBlue, 1);
                bodyLabel.d(true);

                k style = game.assets.builder.labelFactory.newStyle()
                        .setFillTransparent(6).setUniformPadding(150).buildRegion();
                l icon = new l(new g(style));
                icon.g.a(Theme.softRed);

                TextButton.BubbleStyle countStyle = new TextButton.BubbleStyle();
                countStyle.imageUp = icon;
                countStyle.hasShadow = false;
                countStyle.bgColor = b.c;
                countStyle.labelStyle =
                        game.assets.builder.newLabelStyle(AvatarSize.SUPER_LARGE, b.c, null);

                // Starts at maxTaps; the listener below rewrites the text after each tap.
                countButton = new TextButton(Integer.toString(maxTaps), countStyle);
                ButtonStyleFactory.addPressScale(countButton);
                countButton.a(new ButtonListener(game, Screens.DELETE_COUNTDOWN_TAP) {
                    @Override
                    public final void a(f
                                                  event, float x, float y, int pointer, int button) {
                        super.a(event, x, y, pointer, button);

                        // Decrement then clamp at zero, so the label never goes negative: 10 taps
                        // take it from 10 to 0.
                        tapsLeft--;
                        tapsLeft = Math.max(0, tapsLeft);
                        countButton.setText(Integer.toString(tapsLeft));

                        if (0 == tapsLeft) {
                            // Input is locked before the wait state so no more taps or cancel
                            // arrive while the request is being sent.
                            game.inputHandler.lockInput();
                            statusText = "Deleting your profile, please wait...";
                            transitionTo(showWaitAction, new Runnable() {
                                @Override
                                public final void run() {
                                    // deleting turns true only inside the follow-up runnable,
                                    // right before the request is sent.
                                    deleting = true;
                                    game.profileLoader.send(
                                            ApiEndpoint.settingsDelete,
                                            null,
                                            DeleteAccountConfirmPage.this);
                                }
                            });
                        }
                    }
                });

                cancelButton = new TextButton("Cancel",
                        game.styles.skin.getPanelActor(
                                ButtonStyleFactory.Tone.BLUE, Size.MEDIUM,
                                ButtonStyleFactory.Placement.ISOLATED));
                ButtonStyleFactory.addPressScale(cancelButton);
                cancelButton.a(new ButtonListener(game, Screens.CANCEL) {
                    @Override
                    public final void a(f
                                                  event, float x, float y, int pointer, int button) {
                        super.a(event, x, y, pointer, button);
                        // Only asks to close; confirmed stays false, so onHideComplete resets the
                        // counter without navigating.
                        pendingClose = true;
                    }
                });
            }

            contentTable.e(titleLabel).o();
            contentTable.e(bodyLabel).h(80).o();
            contentTable.e(countButton).a(300f).o();
            contentTable.e(cancelButton);
        }
    };

    /**
     * Resets the counter first, then rebuilds the dialog layout.
     */
    private final Runnable resetAll = new Runnable() {
        @Override
        public final void run() {
            resetCount.run();
            buildDialog.run();
        }
    };

    private final Runnable resetCount = new Runnable() {
        @Override
        public final void run() {
            // Restores the counter and clears confirmed; ai.b gets the same resetTimer that
            // scheduleReset hands to ai.a.
            tapsLeft = maxTaps;
            countButton.setText(Integer.toString(tapsLeft));
            confirmed = false;
            ai.b(resetTimer);
        }
    };

    private final ah.a resetTimer = new ah.a() {
        @Override
        public final void run() {
            // Goes back from the error view to a fresh dialog through resetAll.
            transitionTo(resetAll, null);
        }
    };

    private final Runnable scheduleReset = new Runnable() {
        @Override
        public final void run() {
            // Passes resetTimer with 3.0F; used only after an error.
            ai.a(resetTimer, 3.0F);
        }
    };
}
