/*
 * Filters back-key presses and touch-downs for the game screen before handing them to k. A back
 * press first sends the top bar, then the bottom bar, to its start, then lets the ScreenManager go
 * back or open SEARCH. Only a press that none of these consumed is counted, and a second counted
 * press before resetBackCounter zeroes the count calls g_2.a.f(). A touch-down zeroes that count
 * and, away from the selection handles, may drop the focus of a CityListView and hide the
 * keyboard.
 */
package com.fentelio.findmate.ui;

import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.d;
import com.badlogic.gdx.f.a.e;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.f.a.k;
import com.badlogic.gdx.g_2;
import com.badlogic.gdx.math.l;
import com.badlogic.gdx.utils.a_2;
import com.badlogic.gdx.utils.ac;
import com.badlogic.gdx.utils.ah;
import com.badlogic.gdx.utils.ai;
import com.badlogic.gdx.utils.c.c;
import com.badlogic.gdx.utils.x;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.screen.ScreenManager;
import com.fentelio.findmate.citysearch.CityListView;
import com.fentelio.findmate.imageutil.SelectionPanel;

import java.util.Iterator;

public final class GameStage extends k {
    public static l tempCoords = new l();
    public float idleTime = 0.0F;
    public float fadeAmount = 0.0F;
    /**
     * Handed to ai.a with 2.0F after each counted press; zeroing backPressCount makes the next
     * unhandled press start a fresh count.
     */
    private final ah.a resetBackCounter = new ah.a() {
        @Override
        public final void run() {
            GameStage.this.backPressCount = 0;
        }
    };
    private GameScreen game;
    private int backPressCount = 0;
    private boolean inputLocked = false;
    /**
     * Index i of touchTargets and index i of touchListeners form one pair, added by the
     * two-argument a, which empties both lists when input is not locked.
     */
    private final a_2<d> touchTargets = new a_2<>(d.class);
    private final a_2<b_2> touchListeners = new a_2<>(b_2.class);

    public GameStage(c viewport, com.badlogic.gdx.graphics.g2d.a batch, GameScreen game) {
        super(viewport, batch);
        this.game = game;
    }

    // collapses expanded city lists the touch misses; states[0] is set when one was
    // collapsed, states[1] when a collapsed list contains the touch
    private void processTouchTargets(a_2<b_2> actors, int x, int y, boolean[] states) {
        // Children of e actors are visited through t before the actor itself is tested, so lists
        // at any depth are reached. states is only ever set to true, so callers must pass fresh
        // false values.
        for (b_2 actor : actors) {

            if (actor instanceof e) {
                e group = (e) actor;
                processTouchTargets(group.t, x, y, states);
            }

            if (actor instanceof CityListView) {
                CityListView listView = (CityListView) actor;
                boolean containsMouse = listView.containsPoint(x, y);
                if (listView.hasFocus()) {
                    if (!containsMouse) {
                        listView.clearSelection();
                        states[0] = true;
                    }
                } else {
                    if (containsMouse) {
                        states[1] = true;
                    }
                }
            }
        }
    }

    @Override
    public final boolean a(int keyCode) {
        // 4 is the back key
        if (keyCode == 4 && !this.game.inputHandler.locked) {
            // Each press moves at most one bar, top first, and returns false without counting the
            // press or passing it to k.
            if (!this.game.topBar.isAtStart()) {
                this.game.topBar.animateToStart();
                return false;
            }
            if (!this.game.bottomBar.isAtStart()) {
                this.game.bottomBar.animateToStart();
                return false;
            }
            ScreenManager navigator = this.game.navigator;
            boolean screenHandledKey;
            if (navigator.currentView != null) {
                // An open overlay or a paused input handler counts as handled without calling
                // goBack; when goBack returns false, any screen other than SEARCH is replaced by
                // SEARCH.
                if (!navigator.currentView.hasOpenOverlay() && !navigator.game.inputHandler.paused && !navigator.goBack()) {
                    if (navigator.currentScreen == ScreenManager.Screen.SEARCH) {
                        screenHandledKey = false;
                    } else {
                        navigator.navigateTo(ScreenManager.Screen.SEARCH);
                        screenHandledKey = true;
                    }
                } else {
                    screenHandledKey = true;
                }
            } else {
                screenHandledKey = false;
            }

            if (screenHandledKey) {
                return false;
            }

            ++this.backPressCount;
            // The count is not lowered here, so every further press before the reset also calls
            // g_2.a.f().
            if (this.backPressCount >= 2) {
                g_2.a.f();
            }

            ai.a(this.resetBackCounter, 2.0F);
        } else {
            // Any other key, or the back key while inputHandler is locked, clears the count.
            this.backPressCount = 0;
        }
        return super.a(keyCode);
    }

    @Override
    public final boolean a(int screenX, int screenY, int pointer, int button) {
        this.backPressCount = 0;
        SelectionPanel selection = this.game.selectionHandler;

        float x = screenX;
        float y = screenY;
        boolean mouseOnHandle = false;
        if (selection.topActive || selection.bottomActive) {
            // a touch on one of the selection handles skips the list handling below
            selection.a_(SelectionPanel.tmpVec.a(x, y));
            b_2 hit = selection.a(SelectionPanel.tmpVec.d, SelectionPanel.tmpVec.e, true);

            if (selection.topActive) {
                mouseOnHandle = hit == selection.startHandle ||
                        hit == selection.endHandle ||
                        hit == selection.copyButton.label ||
                        hit == selection.cutButton.label;
            }

            // When both flags are set, this result replaces the one computed for the top panel.
            if (selection.bottomActive) {
                mouseOnHandle = hit == selection.midHandle ||
                        hit == selection.pasteButton.label;
            }
        }

        // a touch outside the items of the focused list drops the keyboard focus
        if (!mouseOnHandle && this.m instanceof CityListView) {
            Iterator<b_2> iterator = ((CityListView) this.m)
                    .getItems().iterator();

            b_2 listItem;
            while (iterator.hasNext()) {
                listItem = iterator.next();
                if (listItem.L_()) {
                    tempCoords.a(x, y);
                    listItem.a_(tempCoords);
                    // Lower bounds are inclusive and upper bounds exclusive: with j_2 = 200 and
                    // k_2 = 50, local (120, 30) is inside and (200, 30) is not.
                    if (tempCoords.d >= 0.0F && tempCoords.d < listItem.j_2 && tempCoords.e >= 0.0F && tempCoords.e < listItem.k_2) {
                        return super.a(screenX, screenY, pointer, button);
                    }
                }
            }

            a_2<b_2> actors = this.d.t;
            boolean[] states = new boolean[]{false, false};
            processTouchTargets(actors, screenX, screenY, states);
            // A touch that misses a focused list but lands on an unfocused one keeps focus,
            // although processTouchTargets has already called clearSelection on the missed list.
            if (states[0] && !states[1]) {
                super.c(null);
                if (this.game.listener != null) {
                    this.game.listener.hideKeyboard();
                } else {
                    g_2.d.a(false);
                }
                return super.a(screenX, screenY, pointer, button);
            }
        }

        return super.a(screenX, screenY, pointer, button);
    }

    /**
     * Appends the pair, then, unless inputLocked is set, sends a touchUp event to each entry of o
     * not matched by a stored pair. The event is obtained from x.b and passed to x.a at the end.
     */
    @Override
    public final void a(d listener, b_2 actor) {
        this.touchTargets.a(listener);
        this.touchListeners.a(actor);
        int actorCount = this.touchTargets.b;
        d[] touchTargetsItems = this.touchTargets.a;
        b_2[] touchListenersItems = this.touchListeners.a;
        if (!this.inputLocked) {
            f event = x.b(f.class);
            event.a = this;
            event.i = com.badlogic.gdx.scenes.scene2d.InputEvent.Type.touchUp;
            event.j = -2.14748365E9F;
            event.k = -2.14748365E9F;
            ac<k.a> touches = this.o;
            k.a[] touchesItems = (k.a[]) touches.f();
            int touchesSize = touches.b;

            for (int j = 0; j < touchesSize; ++j) {
                k.a touch = touchesItems[j];

                excluded:
                {
                    for (int i = 0; i < actorCount; ++i) {
                        b_2 touchListener = touchListenersItems[i];
                        // An entry is skipped when its b equals a stored actor whose paired
                        // listener is null or equals the entry's a. With the pair (L1, A), an
                        // entry whose a is L1 and b is A is skipped, while one with a = L2 still
                        // gets the event.
                        if (touchListener != null && touch.b == touchListener) {
                            d touchTarget = touchTargetsItems[i];
                            if (touchTarget == null || touchTarget == touch.a) {
                                break excluded;
                            }
                        }
                    }

                    // Only entries for which touches.c(touch, true) returns true receive the
                    // event.
                    if (touches.c(touch, true)) {
                        event.b = touch.c;
                        event.c = touch.b;
                        event.l = touch.d;
                        event.m = touch.e;
                        touch.a.a(event);
                    }
                }
            }

            touches.g();
            // Clearing here means each call matches only against the pair it was given.
            this.touchListeners.d();
            this.touchTargets.d();
            x.a(event);
        }
    }

}
