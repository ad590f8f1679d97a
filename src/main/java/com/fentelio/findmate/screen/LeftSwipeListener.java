/*
 * Moves the top bar with a one-finger drag that starts at the left screen edge. touchDown decides
 * whether a touch grabs the bar and records its scaled start x; touchDragged passes the offset
 * from that start to topBar.dragBy; touchUp snaps the bar after a grab. touchDown refuses a touch
 * while the blocker is locked, a transition runs, the bottom bar moves, or the top inset exceeds
 * 2.
 */
package com.fentelio.findmate.screen;

import com.badlogic.gdx.InputAdapter;
import com.fentelio.findmate.ui2.ScreenScale;

final class LeftSwipeListener extends InputAdapter
{
	final InputBlocker blocker;

	LeftSwipeListener(InputBlocker blocker)
	{
		this.blocker = blocker;
	}

	private float startX;
	private boolean touching = false;
	private boolean swiping = false;

	@Override
	public final boolean touchDown(int x, int y, int pointer, int button)
	{
		if (pointer > 0)
			return false;
		if (blocker.screen.getTopInset() > 2)
			return false;

		if (blocker.locked)
			return false;

		if (blocker.screen.navigator.transitioning)
			return false;
		if (blocker.screen.bottomBar.isMoving())
			return false;

		startX = ScreenScale.scale(x);

		if (blocker.screen.topBar.isAtStart()) {
			// With the bar at start, only a touch nearer the left edge than swipeThreshold grabs
			// it; any other touch leaves touching false, so its drags are ignored.
			if (startX < InputBlocker.swipeThreshold) {
				touching = true;
				swiping = true;
				blocker.screen.topBar.track.H_();
				blocker.screen.topBar.resolve();
				// The touch goes on to the widgets too, so a tap on a button in the strip (the top bar's
				// menu icon, the bell) still lands; a drag moves the bar, and moves no button's tap.
				return false;
			}
			else
				return false;
		}

		touching = true;

		// With the bar out, a touch left of track.h_3 grabs it; a touch further right sends the
		// bar back to start and returns true, so no widget gets that touch.
		if (startX < blocker.screen.topBar.track.h_3) {
			swiping = true;
			blocker.screen.topBar.track.H_();
			blocker.screen.topBar.resolve();
			return false;
		}
		else {
			blocker.screen.topBar.track.H_();
			blocker.screen.topBar.animateToStart();
			return true;
		}
	}

	@Override
	public final boolean touchUp(int x, int y, int pointer, int button)
	{
		if (pointer > 0)
			return false;

		touching = false;

		if (swiping) {
			blocker.screen.topBar.snapToNearest();
		}

		swiping = false;
		return false;
	}

	@Override
	public final boolean touchDragged(int x, int y, int pointer)
	{
		if (pointer > 0)
			return false;

		if (!touching)
			return false;

		float size;
		// size is the whole offset from the touch-down point, not the step since the previous
		// event.
		size = ScreenScale.scale(x) - startX;

		if (swiping)
			blocker.screen.topBar.dragBy(size);
		else {
			if (startX < blocker.screen.topBar.getPageWidth())
				if (blocker.screen.topBar.isAtMid())
					blocker.screen.topBar.dragBy(size);

			if (startX < blocker.screen.topBar.getPageHeight())
				if (blocker.screen.topBar.isAtEnd())
					blocker.screen.topBar.dragBy(size);
		}
		return false;
	}
}
