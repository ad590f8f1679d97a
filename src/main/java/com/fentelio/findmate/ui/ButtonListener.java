/*
 * A base gesture listener that turns taps into analytics events and splits the library's touch
 * callbacks into simpler overloads. The gesture override runs the superclass handling first and
 * then the tap hook. The touch-down and touch-up overrides drop the button or narrow the event to
 * InputEvent before calling empty hooks that subclasses fill in.
 */
package com.fentelio.findmate.ui;

import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.fentelio.findmate.screen.GameScreen;

/**
 * The gesture listener every tappable control takes. A tap calls {@link #a(f, float, float, int, int)},
 * which logs the control's analytics event; subclasses override it and call super first.
 */
public class ButtonListener extends com.badlogic.gdx.f.a.c.a {

    private final GameScreen game;
    /** Id from the Screens catalogue minus one; below 0 nothing is logged. */
    public int eventId;
    /** Payload logged with the event, such as a profile id or a page index. */
    public long eventValue;

    public ButtonListener() {
        this(null, 0);
    }

    public ButtonListener(GameScreen game, int id) {
        this.game = game;
        // Stores the catalogue id shifted down by one. For example, id 5 logs event 4, while id 0
        // (what the no-argument constructor passes) gives -1, which the tap check treats as "no
        // event".
        this.eventId = id - 1;
    }

    public ButtonListener(GameScreen game, int id, float halfTapSquareSize, float tapCountInterval,
                          float longPressDuration, float maxFlingDelay) {
        super(halfTapSquareSize, tapCountInterval, longPressDuration, maxFlingDelay);
        this.game = game;
        this.eventId = id - 1;
    }

    @Override
    public void d(f event, float x, float y, int count, int button) {
        super.d(event, x, y, count, button);
        a(event, x, y, count, button);
    }

    /** Tap. */
    public void a(f event, float x, float y, int count, int button) {
        // Logging needs both a game and a non-negative id, so a listener built with the
        // no-argument constructor never logs. eventValue is logged as it stands, which is 0 unless
        // a caller set it.
        if (game != null && eventId >= 0) {
            game.serviceLocator.database.analyticsStore.statDao.logEvent(
                    eventId, eventValue, 0, System.currentTimeMillis());
        }
    }

    @Override
    public void b(f event, float x, float y, int pointer, int button) {
        b(event, x, y, pointer);
    }

    /** Touch down, without the button; the InputEvent form is called from this one. */
    public void b(f event, float x, float y, int pointer) {
        // Events that are not InputEvents stop here, so the InputEvent overload only ever sees
        // real InputEvents.
        if (event instanceof InputEvent) b((InputEvent) event, x, y, pointer);
    }

    public void b(InputEvent event, float x, float y, int pointer) {
    }

    @Override
    public void c(f event, float x, float y, int pointer, int button) {
        // Touch-up calls the button-less form first, then the InputEvent form only when the event
        // is one. A subclass may override either form.
        c(event, x, y, pointer);
        if (event instanceof InputEvent) c((InputEvent) event, x, y, pointer, button);
    }

    public void c(InputEvent event, float x, float y, int pointer, int button) {
    }

    /** Pan; the InputEvent form is called from this one. */
    @Override
    public void a(f event, float x, float y, float deltaX, float deltaY) {
        if (event instanceof InputEvent) a((InputEvent) event, x, y, deltaX, deltaY);
    }

    public void a(InputEvent event, float x, float y, float deltaX, float deltaY) {
    }

    /** Touch up, without the button. */
    public void c(f event, float x, float y, int pointer) {
    }
}
