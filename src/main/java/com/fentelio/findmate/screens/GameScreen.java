/*
 * Drives each frame of the app. It caps the frame time, advances three wrapping counters on the
 * cards view's style factory, runs the stage's pointer pass and act step, updates tab pages and
 * applies any pending navigation, switches the current page's overlay state, clears and draws the
 * stage, and finishes start-up after the first frame. A repeating task stamps every relative time
 * label with one timestamp, and the lifecycle callbacks hand that task to ai.a or ai.b. Most state
 * lives on the shared game object passed to the constructor; only the overlay flag, clear colour
 * and initialization flag are held here.
 */
package com.fentelio.findmate.screens;

import com.badlogic.gdx.f.a.b.w;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.f.a.k;
import com.badlogic.gdx.g_2;
import com.badlogic.gdx.graphics.b;
import com.badlogic.gdx.graphics.g2d.a;
import com.badlogic.gdx.graphics.glutils.r;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.p;
import com.badlogic.gdx.utils.ah;
import com.badlogic.gdx.utils.ai;
import com.badlogic.gdx.utils.x;
import com.fentelio.findmate.ui.GameStage;
import com.fentelio.findmate.screen.ScreenManager;
import com.fentelio.findmate.ui.popup.PopupStyleFactory;
import com.fentelio.findmate.ui.popup.RelativeTimeText;
import com.fentelio.findmate.settings.model.UserAccountSettings.AccountKey;
import com.fentelio.findmate.ui.base.AccountSettingsScreen;
import com.fentelio.findmate.ui.base.PageCarousel;

public final class GameScreen implements p {
    /**
     * Reads timeLabels.a and timeLabels.b again on every run, so labels added or removed between
     * runs are picked up, and walks the first b entries of a.
     */
    final ah.a updateTask = new ah.a() {
        @Override
        public final void run() {
            RelativeTimeText[] arr = game.cardsView.timeLabels.a;
            int n = game.cardsView.timeLabels.b;
            // One currentTimeMillis value is shared by all labels, so every label updated in a
            // pass measures from the same instant.
            long now = System.currentTimeMillis();
            for (int i = 0; i < n; i++) {
                arr[i].updateAt(now);
            }
            // The task hands itself back to ai.a with 1f at the end of each run; a() and c() make
            // the same call without the 1f.
            ai.a(updateTask, 1f);
        }
    };
    /**
     * Set on the first render and never cleared, so the start-up block at the end of a(float) runs
     * once per instance.
     */
    private boolean initialized = false;

    public final com.fentelio.findmate.screen.GameScreen game;
    private final GameStage stage;
    private final a batch;


    public GameScreen(com.fentelio.findmate.screen.GameScreen game) {
        this.game = game;
        this.stage = game.stage;
        batch = game.spriteBatch;
    }

    /**
     * a() and c() pass the refresh task to ai.a, while b() and d() pass it to ai.b.
     */
    @Override
    public final void a() {
        ai.a(updateTask);
    }

    @Override
    public final void b() {
        ai.b(updateTask);
    }

    @Override
    public final void c() {
        ai.a(updateTask);
    }

    @Override
    public final void d() {
        ai.b(updateTask);
    }

    float largeStep = 0.05f;
    float mediumStep = 0.025f;
    float frameStep = 0.016666668f;

    @Override
    public final void a(float delta) {
        if (game.backgroundTexture != null && game.backgroundTexture.pending) {
            game.backgroundTexture.loader.update();
        }


        // Caps the frame time at mediumStep, so a 0.5 s stall advances everything below by only
        // 0.025 s.
        delta = Math.min(mediumStep, delta);

        PopupStyleFactory f = game.cardsView.styleFactory;
        // Each counter falls at its own rate per second; at the capped 0.025 step labelWidth drops
        // 10.5, labelHeight 7.875 and labelPadding 5.25. One step is never more than 10.5, so a
        // single addition of 360 brings a value that passed -360 back: -361 becomes -1.
        f.labelWidth -= 420f * delta;
        f.labelHeight -= 315f * delta;
        f.labelPadding -= 210f * delta;
        if (f.labelWidth < -360f)
            f.labelWidth += 360f;
        if (f.labelHeight < -360f)
            f.labelHeight += 360f;
        if (f.labelPadding < -360f)
            f.labelPadding += 360f;

        // act the stage: send exit events for released pointers, track hovered actors
        k gdxStage = stage;
        // For each slot in f_3, a false g flag with a stored actor clears the slot and sends that
        // actor one exit event built from the h_3 and i_3 values converted through e. A true flag
        // replaces the slot with whatever gdxStage.a returns.
        int pointerCount = gdxStage.f_3.length;
        for (int pointer = 0; pointer < pointerCount; pointer++) {
            com.badlogic.gdx.f.a.b_2 overLast = gdxStage.f_3[pointer];
            if (!gdxStage.g[pointer]) {
                if (overLast != null) {
                    // Clearing the slot before firing means the next frame finds null and sends no
                    // second exit for the same release.
                    gdxStage.f_3[pointer] = null;
                    gdxStage.a(gdxStage.e.a(gdxStage.h_3[pointer], gdxStage.i_3[pointer]));
                    com.badlogic.gdx.f.a.f event = x.b(com.badlogic.gdx.f.a.f.class);
                    event.i = com.badlogic.gdx.scenes.scene2d.InputEvent.Type.exit;
                    event.a = gdxStage;
                    event.j = gdxStage.e.d;
                    event.k = gdxStage.e.e;
                    event.q = overLast;
                    event.l = pointer;
                    overLast.a(event);
                    x.a(event);
                }
            } else {
                gdxStage.f_3[pointer] = gdxStage.a(overLast, gdxStage.h_3[pointer], gdxStage.i_3[pointer], pointer);
            }
        }
        // Only Desktop, Applet and WebGL run this extra update, with pointer -1 and the j and k
        // values; other application types skip it.
        com.badlogic.gdx.a_2.a type = g_2.a.d();
        if (type == com.badlogic.gdx.a_2.a.Desktop || type == com.badlogic.gdx.a_2.a.Applet
                || type == com.badlogic.gdx.a_2.a.WebGL) {
            gdxStage.l_2 = gdxStage.a(gdxStage.l_2, gdxStage.j, gdxStage.k, -1);
        }
        gdxStage.d.a(delta);

        {
            // pages that need a login are only updated while logged in
            ScreenManager navigator = game.navigator;
            boolean loggedIn = navigator.game.serviceLocator.preferences.session.userAccount.getBoolean(AccountKey.LOGGED_IN);
            // The scrollable and looping flags choose independently between updatePages and onAct,
            // so a page with both set gets both calls in one frame.
            for (int i = 0; i < navigator.nodeArray.length; i++) {
                PageCarousel tabPage = navigator.nodeArray[i].view;
                if (loggedIn || !(tabPage instanceof AccountSettingsScreen)) {
                    if (tabPage.scrollable) {
                        tabPage.updatePages(delta);
                    }
                    if (tabPage.looping) {
                        tabPage.onAct(delta);
                    }
                }
            }
            // A pending navTarget waits while the dialog layer is open. navType is a 1-based index
            // into NavType.getValues(), so it must be at least 1 whenever navTarget is set. Type 1
            // navigates at once. Type 2 also waits for a current view whose overlayPanel.w()
            // returns false. Both then reset navTarget to null and navType to 0.
            if (!navigator.game.dialogLayer.open && navigator.navTarget != null) {
                switch (ScreenManager.NavType.getValues()[navigator.navType - 1]) {
                    case 1:
                        navigator.navigateTo(navigator.navTarget);
                        navigator.navTarget = null;
                        navigator.navType = 0;
                        break;
                    case 2:
                        if (navigator.currentView != null && !navigator.currentView.overlayPanel.w()) {
                            navigator.navigateTo(navigator.navTarget);
                            navigator.navTarget = null;
                            navigator.navType = 0;
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        final PageCarousel page = game.navigator.currentView;
        final boolean overlayFade = (stage.fadeAmount != 0f);
        // The overlay counts as showing while any of three things holds: a nonzero layout offsetY,
        // a navigator transition, or a nonzero stage fadeAmount.
        final boolean overlay = (game.layoutCache.offsetY != 0f)
                || game.navigator.transitioning
                || overlayFade;

        if (overlay) {
            // overlayActive limits the f_3 writes and the clear-colour change to the frame on
            // which the overlay state flips. While the overlay shows, the clear colour is b.b;
            // otherwise it is the current page's backgroundColor.
            if (!overlayActive) {
                overlayActive = true;
                page.background.f_3 = true;
                page.highlight.f_3 = true;
                page.marker.f_3 = true;
                page.overlay.f_3 = true;

                page.border.f_3 = true;
                clearColor = b.b;
            }
        } else if (overlayActive) {
            overlayActive = false;
            page.background.f_3 = false;
            page.highlight.f_3 = false;
            page.marker.f_3 = false;
            page.overlay.f_3 = false;
            page.border.f_3 = false;
            clearColor = page.options.backgroundColor;
        }
        // clear the screen
        g_2.g.glClearColor(clearColor.I, clearColor.J, clearColor.K, clearColor.L);
        g_2.g.glClear(16640);

        // The layout offset is reset only once neither bar is away from its closed position.
        if (!game.topBar.isMoving() && !game.bottomBar.isMoving()) {
            // offsetY is zeroed after the overlay test, so an offset reset here still counts as
            // overlay on this frame. It turns the overlay off on the next frame, provided no
            // transition or fade is running.
            game.layoutCache.offsetY = 0f;
        }


        // draw the stage, with debug lines when enabled
        k drawStage = stage;
        com.badlogic.gdx.graphics.a_2 camera = drawStage.b.a;
        camera.a();
        // The draw label lets the debug branch stop early when no actor is found or no w ancestor
        // exists. The main stage draw has already finished by then.
        draw: {
            // Nothing is drawn when d.f_3 is false.
            if (drawStage.d.f_3) {
                a spriteBatch = drawStage.c;
                spriteBatch.a(camera.f);
                spriteBatch.a();
                drawStage.d.a(spriteBatch, 1.0F);
                spriteBatch.c();
                if (k.a_4) {
                    // q is created lazily with d set to true, which the later check requires; if d
                    // is ever false that check throws IllegalStateException.
                    if (drawStage.q == null) {
                        drawStage.q = new r();
                        drawStage.q.d = true;
                    }
                    if (!drawStage.s && !drawStage.t && drawStage.u == w.a.a) {
                        if (drawStage.r) {
                            drawStage.d.x();
                        }
                    } else {
                        drawStage.a(drawStage.e.a(g_2.d.a(), g_2.d.b()));
                        com.badlogic.gdx.f.a.b_2 actor = drawStage.a(drawStage.e.d, drawStage.e.e);
                        if (actor == null) {
                            break draw;
                        }
                        if (drawStage.t && actor.b_3 != null) {
                            actor = actor.b_3;
                        }
                        if (drawStage.u == w.a.a) {
                            actor.b(true);
                        } else {
                            // Climbs b_3 links until an instance of w is reached, or stops when
                            // the chain runs out.
                            for (; actor != null && !(actor instanceof w); actor = actor.b_3) {}
                            if (actor == null) {
                                break draw;
                            }
                            ((w) actor).e_(drawStage.u);
                        }
                        if (drawStage.r && actor instanceof e) {
                            ((e) actor).x();
                        }
                        drawStage.a(drawStage.d, actor);
                    }
                    g_2.g.glEnable(3042);
                    r shapes = drawStage.q;
                    Matrix4 projection = drawStage.b.a.f;
                    shapes.b.a(projection);
                    shapes.a_4 = true;
                    r debugShapes = drawStage.q;
                    if (!debugShapes.d) {
                        throw new IllegalStateException("autoShapeType must be true to use this method.");
                    }
                    debugShapes.a(r.a.Line);
                    drawStage.d.a(drawStage.q);
                    drawStage.q.a();
                }
            }
        }

        // The start-up calls run after the first frame has been cleared and drawn, and ready is
        // set only after the navigator and splash calls return.
        if (!initialized) {
            initialized = true;
            g_2.b.a(false);
            game.navigator.initialize();
            game.splash.onAppInitialized();
            game.ready = true;
        }
    }

    /**
     * Starts as b.b, the same colour used while the overlay shows.
     */
    private b clearColor = b.b;
    private boolean overlayActive = false;


}
