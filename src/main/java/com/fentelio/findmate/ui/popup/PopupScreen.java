/*
 * Base for full-screen popups: a tinted background image covers the screen and catches touches,
 * and show and close run fade transitions that lock input while they play. show attaches the popup
 * as an overlay of a PageCarousel, calls onOpen and logs a show event. close either fades out and
 * finishes in onHideEnd or finishes at once, then calls onCloseRequested and logs a hide event. A
 * close asked for during a transition is kept in pendingClose and retried from the per-frame
 * a(float).
 */
package com.fentelio.findmate.ui.popup;

import com.badlogic.gdx.f.a.b.h;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.f.a.l;
import com.badlogic.gdx.utils.a_2;
import com.fentelio.findmate.data.analytics.event.screen.Screens;
import com.fentelio.findmate.ui2.ScreenScale;
import com.fentelio.findmate.ui.ButtonListener;
import com.fentelio.findmate.ui.action.ActionUtils;
import com.fentelio.findmate.ui.style.Theme;
import com.fentelio.findmate.ui.base.PageCarousel;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.screen.InputBlocker;

public abstract class PopupScreen extends e implements Closable {
    protected final GameScreen game;
    protected PageCarousel parentScreen;
    int screenId;
    protected float showDuration = 0.26F;
    protected float hideDuration = 0.26F;
    private boolean showingTransition = false;
    private boolean hidingTransition = false;
    public boolean shown = false;
    private boolean reattachOnHide = false;
    protected boolean closeOnTouch = true;
    protected boolean dismissible = true;
    protected boolean modal = false;
    protected boolean animateChildren = false;
    private a_2<b_2> extraActors = null;
    private ButtonListener clickListener;
    private h background;
    private PopupScreen parentPopup = null;
    private boolean initialized = false;
    public boolean pendingClose = false;

    public PopupScreen(GameScreen game, int screenId) {
        this.game = game;
        // The given id is stored minus one and is the id passed with each logged show and hide
        // event.
        this.screenId = screenId - 1;
        this.background = game.assets.builder.buttonFactory.createImageAt(ScreenScale.baseWidth, ScreenScale.scaledWidth, Theme.translucentBlack);
        c(this.background);
        c(ScreenScale.baseWidth, ScreenScale.scaledWidth);
        this.e_3 = l.c;
        // Starts at 0; runShowAnimation sets it to 1 when children fade on their own, and
        // onHideEnd puts it back to 0.
        this.q.L = 0.0F;
        this.clickListener = new ButtonListener(this.game, Screens.POPUP_BACKGROUND) {
            @Override
            public final void a(f event, float x, float y, int pointer, int button) {
                super.a(event, x, y, pointer, button);
                if (PopupScreen.this.closeOnTouch) {
                    PopupScreen.this.close(true);
                }

            }
        };
        this.background.a(this.clickListener);
    }

    /**
     * Runs onInit at most once, just before the first show, so subclasses can build their widgets
     * lazily.
     */
    protected final void ensureInitialized() {
        if (this.initialized) {
            return;
        }

        this.initialized = true;
        this.onInit();
    }

    protected void onInit() {
    }

    protected abstract void onOpen();

    protected abstract void onCloseRequested();

    protected abstract void onHideComplete();

    public void showDefault() {
        this.show(this.game.navigator.currentView);
    }

    public final void show(PageCarousel parentScreen) {
        this.ensureInitialized();
        // A show during a running show or hide is dropped, not queued as close is.
        if (this.isTransitioning()) {
            return;
        }

        if (this.modal) {
            // Modal popups suspend the input handler here; close later lowers the handler's
            // blockCount for modal popups.
            this.game.inputHandler.suspend();
        }

        this.game.listener.onPopupShown();
        this.parentScreen = parentScreen;
        this.parentScreen.addOverlay(this);
        this.runShowAnimation();
        this.onOpen();
        // The logged phase value is SHOW_PHASE - 1, that is 0; close logs HIDE_PHASE - 1, that is
        // 1.
        this.game.serviceLocator.database.analyticsStore.statDao.logEvent(this.screenId, 0L, PopupScreen.Transition.SHOW_PHASE - 1, System.currentTimeMillis());
    }

    @Override
    public void close(final boolean animate) {
        if (this.isTransitioning()) {
            // The close is retried with animation from a(float) once the transition ends, whatever
            // animate was.
            this.pendingClose = true;
            return;
        }

        if (this.modal) {
            InputBlocker inputHandler = this.game.inputHandler;
            inputHandler.blockCount--;
            // The count is clamped at 0, so extra closes cannot drive it negative, and input
            // unlocks once it reaches 0.
            if (inputHandler.blockCount <= 0) {
                inputHandler.blockCount = 0;
                inputHandler.locked = false;
            }
        }

        if (animate) {
            this.onHideStart.run();
            // With no separate child animation the whole popup fades; otherwise only the
            // background and each extra actor fade, while the group's q.L stays at the 1 set on
            // show.
            if (!this.animateChildren && this.extraActors == null) {
                a(com.badlogic.gdx.f.a.a.a.a(this.hideDuration, com.badlogic.gdx.math.e.e));
            } else {
                this.background.a(com.badlogic.gdx.f.a.a.a.a(this.hideDuration, com.badlogic.gdx.math.e.e));
                if (this.extraActors != null) {
                    for (b_2 actor : extraActors) {
                        actor.a(com.badlogic.gdx.f.a.a.a.a(this.hideDuration, com.badlogic.gdx.math.e.e));
                    }
                }
            }

            // Queues onHideEnd behind a wait of hideDuration, so the detach and cleanup follow the
            // fade.
            a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.b(this.hideDuration), com.badlogic.gdx.f.a.a.a.a(this.onHideEnd)));
        } else {
            // Without animation the hide finishes at once: onHideComplete and the detach run
            // before onCloseRequested below.
            this.onHideStart.run();
            this.onHideEnd.run();
        }

        this.onCloseRequested();
        this.game.serviceLocator.database.analyticsStore.statDao.logEvent(this.screenId, 0L, PopupScreen.Transition.HIDE_PHASE - 1, System.currentTimeMillis());
    }

    @Override
    public void a(float deltaTime) {
        super.a(deltaTime);
        if (this.pendingClose && !this.isTransitioning()) {
            this.close(true);
            this.pendingClose = false;
        }

    }

    protected abstract boolean isBackBlocked();

    @Override
    public final boolean onBackPressed() {
        // A popup that is not shown lets the back event pass on; a shown one always consumes it,
        // closing only when neither blocked nor non-dismissible.
        if (!this.shown) {
            return false;
        }

        if (isBackBlocked()) {
            return true;
        }

        if (!this.dismissible) {
            return true;
        }

        this.close(true);
        return true;
    }

    private void runShowAnimation() {
        this.onShowStart.run();
        if (!this.animateChildren && this.extraActors == null) {
            a(com.badlogic.gdx.f.a.a.a.b(this.showDuration, com.badlogic.gdx.math.e.e));
        } else {
            this.q.L = 1.0F;
            // The background fades toward the L value of Theme.translucentBlack, the colour it was
            // built with.
            this.background.a(com.badlogic.gdx.f.a.a.a.b(Theme.translucentBlack.L, this.showDuration, com.badlogic.gdx.math.e.e));
            if (this.extraActors != null) {
                for (b_2 actor : this.extraActors) {
                    actor.a(com.badlogic.gdx.f.a.a.a.b(this.showDuration, com.badlogic.gdx.math.e.e));
                }
            }
        }

        this.a(com.badlogic.gdx.f.a.a.a.a(com.badlogic.gdx.f.a.a.a.b(this.showDuration), com.badlogic.gdx.f.a.a.a.a(this.onShowEnd)));
    }

    private final Runnable onShowStart = new Runnable() {
        @Override
        public final void run() {
            // shown turns true at the start of the fade-in and false only at the end of a hide, so
            // onBackPressed consumes back for that whole time.
            PopupScreen.this.showingTransition = true;
            PopupScreen.this.shown = true;
            PopupScreen.this.game.inputHandler.lockInput();
        }
    };
    private final Runnable onShowEnd = new Runnable() {
        @Override
        public final void run() {
            PopupScreen.this.game.inputHandler.unlockInput();
            PopupScreen.this.showingTransition = false;
        }
    };
    private final Runnable onHideStart = new Runnable() {
        @Override
        public final void run() {
            PopupScreen.this.hidingTransition = true;
            PopupScreen.this.game.inputHandler.lockInput();
        }
    };
    private final Runnable onHideEnd = new Runnable() {
        @Override
        public final void run() {
            if (PopupScreen.this.animateChildren || PopupScreen.this.extraActors != null) {
                PopupScreen.this.q.L = 0.0F;
            }

            PopupScreen.this.game.inputHandler.unlockInput();
            PopupScreen.this.shown = false;
            PopupScreen.this.hidingTransition = false;
            // Clearing this drops any close that was queued during the hide itself.
            PopupScreen.this.pendingClose = false;
            // Order matters: the subclass hook and the cleanup run while parentScreen is still
            // set, and only then does the popup leave it.
            PopupScreen.this.onHideComplete();
            PopupScreen.this.cleanupAfterHide();
            PopupScreen.this.parentScreen.removeOverlay(PopupScreen.this);
            PopupScreen.this.parentScreen = null;
        }
    };

    private boolean isTransitioning() {
        return this.showingTransition || this.hidingTransition;
    }

    protected void cleanupAfterHide() {
        ActionUtils.clearActionsRecursively(this);
        // Only popups that used attach have g() called and the background added back.
        if (this.reattachOnHide) {
            g();
            c(this.background);
        }

    }

    private static final class Transition {
        public static final int SHOW_PHASE = 1;
        public static final int HIDE_PHASE = 2;
        private static final int[] phases = new int[] { 1, 2 };

        protected Transition() {
        }
    }

    /**
     * Adds a part of the popup, which fades in and out with it; the children are rebuilt after
     * each hide, so a subclass attaches its parts again then.
     */
    protected final void attach(b_2 actor) {
        this.reattachOnHide = true;
        c(actor);
    }
}
