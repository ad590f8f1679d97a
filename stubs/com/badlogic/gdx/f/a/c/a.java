// Stand-in for libGDX ActorGestureListener (obfuscated name c.a): recognises tap, long press, pan, fling and zoom from the touch events.
package com.badlogic.gdx.f.a.c;

import android.os.SystemClock;
import com.badlogic.gdx.f.a.b_2;
import com.badlogic.gdx.f.a.c_2;
import com.badlogic.gdx.f.a.f;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;

public class a implements com.badlogic.gdx.f.a.d {
	private float TAP_SQUARE = 20, TAP_COUNT_INTERVAL = 0.4f, LONG_PRESS = 1.1f, MAX_FLING_DELAY = 0.15f;
	private final com.badlogic.gdx.math.l local = new com.badlogic.gdx.math.l();
	private final boolean[] down = new boolean[2];
	private final float[] downX = new float[2], downY = new float[2], lastX = new float[2], lastY = new float[2];
	private float initialDistance;
	private boolean inTapSquare, panning, pinching, longPressFired;
	/** uptime in ns: the main looper's clock, which frames, actions and the long-press timer run on */
	private long touchDownTime, lastTapTime, lastDragTime;
	private float lastTapX, lastTapY, velocityX, velocityY;
	private int tapCount;
	private b_2 actor;
	private final com.badlogic.gdx.utils.ah.a longPressTask = new com.badlogic.gdx.utils.ah.a() {
		@Override
		public void run() {
			if (!inTapSquare || !down[0] || longPressFired || actor == null) return;
			actor.b(local.a(downX[0], downY[0]));
			longPressFired = a.this.a(actor, local.d, local.e);
		}
	};

	public a() {
	}

	/** halfTapSquareSize, tapCountInterval, longPressDuration, maxFlingDelay */
	public a(float halfTapSquareSize, float tapCountInterval, float longPressDuration, float maxFlingDelay) {
		TAP_SQUARE = halfTapSquareSize;
		TAP_COUNT_INTERVAL = tapCountInterval;
		LONG_PRESS = longPressDuration;
		MAX_FLING_DELAY = maxFlingDelay;
	}

	/** handle under the event's real name; a(c_2) leads here */
	public boolean a(Event e) {
		if (!(e instanceof f)) return false;
		f event = (f) e;
		if (event.i == null) return false;
		event.c.b(local.a(event.j, event.k));
		float x = local.d, y = local.e;
		int pointer = event.l;
		switch (event.i) {
			case touchDown:
				actor = event.c;
				touchDown(event.j, event.k, pointer);
				b(event, x, y, pointer, event.m);
				return true;
			case touchUp:
				if (event.b()) {
					reset();
					return false;
				}
				touchUp(event, event.j, event.k, pointer, event.m);
				event.c.b(local.a(event.j, event.k));
				c(event, local.d, local.e, pointer, event.m);
				return true;
			case touchDragged:
				touchDragged(event, event.j, event.k, pointer);
				return true;
			default:
				return false;
		}
	}

	@Override
	public boolean a(c_2 event) {
		return a((Event) event);
	}

	private void touchDown(float x, float y, int pointer) {
		if (pointer > 1) return;
		down[pointer] = true;
		downX[pointer] = lastX[pointer] = x;
		downY[pointer] = lastY[pointer] = y;
		if (pointer == 0) {
			inTapSquare = true;
			panning = pinching = longPressFired = false;
			velocityX = velocityY = 0;
			touchDownTime = lastDragTime = SystemClock.uptimeMillis() * 1000000;
			com.badlogic.gdx.utils.ai.a(longPressTask, LONG_PRESS);
		} else {
			inTapSquare = false;
			pinching = down[0];
			com.badlogic.gdx.utils.ai.b(longPressTask);
			initialDistance = distance();
		}
	}

	private void touchDragged(f event, float x, float y, int pointer) {
		if (pointer > 1 || !down[pointer] || longPressFired) return;
		float dx = x - lastX[pointer], dy = y - lastY[pointer];
		long now = SystemClock.uptimeMillis() * 1000000;
		lastX[pointer] = x;
		lastY[pointer] = y;
		if (pinching) {
			// Only zoom is reported during a pinch; libGDX also calls pinch with the pointer
			// positions.
			a(event, initialDistance, distance());
			return;
		}
		if (pointer != 0) return;
		if (inTapSquare && (Math.abs(x - downX[0]) > TAP_SQUARE || Math.abs(y - downY[0]) > TAP_SQUARE)) {
			inTapSquare = false;
			com.badlogic.gdx.utils.ai.b(longPressTask);
		}
		if (inTapSquare) return;
		float seconds = Math.max((now - lastDragTime) / 1e9f, 0.001f);
		velocityX = dx / seconds;
		velocityY = dy / seconds;
		lastDragTime = now;
		panning = true;
		com.badlogic.gdx.math.l start = event.c.b(local.a(x - dx, y - dy));
		float localStartX = start.d, localStartY = start.e;
		event.c.b(local.a(x, y));
		a(event, local.d, local.e, local.d - localStartX, local.e - localStartY);
	}

	private void touchUp(f event, float x, float y, int pointer, int button) {
		if (pointer > 1 || !down[pointer]) return;
		down[pointer] = false;
		if (pointer == 1 || pinching) {
			pinching = false;
			return;
		}
		com.badlogic.gdx.utils.ai.b(longPressTask);
		long now = SystemClock.uptimeMillis() * 1000000;
		if (longPressFired) return;
		if (inTapSquare) {
			// A new tap series starts only on time or distance; libGDX's GestureDetector also
			// restarts the count when the button or pointer differs from the last tap.
			if ((now - lastTapTime) / 1e9f > TAP_COUNT_INTERVAL || Math.abs(x - lastTapX) > TAP_SQUARE || Math.abs(y - lastTapY) > TAP_SQUARE)
				tapCount = 0;
			tapCount++;
			lastTapTime = now;
			lastTapX = x;
			lastTapY = y;
			event.c.b(local.a(x, y));
			d(event, local.d, local.e, tapCount, button);
		} else if (panning && (now - lastDragTime) / 1e9f < MAX_FLING_DELAY) {
			// Fling needs a pan here, uses only the last drag step's velocity in stage units and
			// times the delay from that step; libGDX times it from touch down, averages several
			// samples and converts to the actor's local units.
			a(event, velocityX, velocityY, button);
		}
		panning = false;
	}

	private float distance() {
		float dx = lastX[1] - lastX[0], dy = lastY[1] - lastY[0];
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	private void reset() {
		down[0] = down[1] = false;
		inTapSquare = panning = pinching = false;
		com.badlogic.gdx.utils.ai.b(longPressTask);
	}

	/** touchDown, touchUp */
	public void b(f event, float x, float y, int pointer, int button) {
	}

	public void c(f event, float x, float y, int pointer, int button) {
	}

	/** tap: count is 2 for a double tap; the InputEvent form is called from this one */
	public void d(f event, float x, float y, int count, int button) {
		if (event instanceof InputEvent) d((InputEvent) event, x, y, count, button);
	}

	public void d(InputEvent event, float x, float y, int count, int button) {
	}

	/** longPress: true keeps the release from counting as a tap */
	public boolean a(b_2 actor, float x, float y) {
		return false;
	}

	/** pan, fling (velocities in stage units per second), zoom */
	public void a(f event, float x, float y, float deltaX, float deltaY) {
	}

	public void a(f event, float velocityX, float velocityY, int button) {
	}

	public void a(f event, float initialDistance, float distance) {
	}
}
