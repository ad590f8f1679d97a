/*
 * Mirrors the left-edge swipe for the bottom bar, grabbing it from the right screen edge.
 * touchDown checks the same guards, with the top bar as the moving-bar check, and records the
 * scaled start x. touchDragged passes the offset to bottomBar.dragBy and also stops while the
 * blocker is locked. touchUp snaps the bar after a grab.
 */
package com.fentelio.findmate.screen;

import com.badlogic.gdx.InputAdapter;
import com.fentelio.findmate.ui2.ScreenScale;

final class RightSwipeListener extends InputAdapter
{
	final InputBlocker blocker;

	RightSwipeListener(InputBlocker blocker)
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

		if (blocker.screen.navigator.transitioning)
			return false;
		if (blocker.screen.topBar.isMoving())
			return false;
		if (blocker.locked)
			return false;

		startX = ScreenScale.scale(x);

		if (blocker.screen.bottomBar.isAtStart()) {
			// The distance is measured from the right edge. For example, with baseWidth 480 and a
			// threshold of 20, a touch at 470 grabs the bar (10 < 20), while one at 450 is
			// ignored.
			if (ScreenScale.baseWidth - startX < InputBlocker.swipeThreshold) {
				touching = true;
				swiping = true;
				blocker.screen.bottomBar.track.H_();
				blocker.screen.bottomBar.resolve();
				// The touch goes on to the widgets too, so a tap on a button in the strip (the top bar's
				// menu icon, the bell) still lands; a drag moves the bar, and moves no button's tap.
				return false;
			}
			else
				return false;
		}

		touching = true;


		// With the bar out, a touch right of track.h_3 grabs it; a touch further left sends it
		// back to start and returns true, so no widget gets that touch.
		if (startX > blocker.screen.bottomBar.track.h_3) {
			swiping = true;
			blocker.screen.bottomBar.track.H_();
			blocker.screen.bottomBar.resolve();
			return false;
		}
		else {
			blocker.screen.bottomBar.track.H_();
			blocker.screen.bottomBar.animateToStart();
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
			blocker.screen.bottomBar.snapToNearest();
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

		// Locking during a drag stops further movement, but touchUp still snaps the bar if it was
		// grabbed.
		if (blocker.locked)
			return false;

		float size;
		size = ScreenScale.scale(x) - startX;

		if (swiping)
			blocker.screen.bottomBar.dragBy(size);
		else {
			// Without a grab, a drag moves the bottom bar only if it began beyond the page width
			// or page height and the top bar is at mid or at end.
			if (startX > blocker.screen.bottomBar.getPageWidth())
				if (blocker.screen.topBar.isAtMid())
					blocker.screen.bottomBar.dragBy(size);

			if (startX > blocker.screen.bottomBar.getPageHeight())
				if (blocker.screen.topBar.isAtEnd())
					blocker.screen.bottomBar.dragBy(size);
		}
		return false;
	}
}
