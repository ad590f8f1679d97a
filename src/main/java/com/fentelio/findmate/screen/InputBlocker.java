package com.fentelio.findmate.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.k;
import com.fentelio.findmate.ui2.ScreenScale;

public final class InputBlocker
{
	GameScreen screen;

	public boolean locked = false;
	public boolean paused = false;
	public int blockCount = 0;

	public k stage;

	public InputBlocker(GameScreen screen)
	{
		this.screen = screen;
	}

	// Nesting counter for lockInput/unlockInput.
	private int lockDepth = 0;
	// True while the input processor is detached.
	private boolean inputDisabled = false;
	public int pendingCount = 0;

	public final void lockInput()
	{
		// Repeated lock calls nest; the processor is detached only on the first, so later calls
		// just deepen the count.
		lockDepth++;
		if (!inputDisabled) {
			inputDisabled = true;
			Gdx.input.setInputProcessor(null);
		}
	}

	public final void unlockInput()
	{
		// Clamped at zero so an extra unlock cannot drive the depth negative; any unlock that
		// reaches zero reattaches the stage.
		if (--lockDepth <= 0) {
			lockDepth = 0;
			inputDisabled = false;
			Gdx.input.setInputProcessor(stage);
		}
	}

	public final void suspend()
	{
		// Only sets the flag and bumps the counter; the input processor stays attached.
		blockCount += 1;
		locked = true;
	}

	public final void unblock()
	{
		// Gives back one suspend; input is free again once every suspend has been given back.
		if (--blockCount <= 0) {
			blockCount = 0;
			locked = false;
		}
	}

	static final float swipeThreshold = ScreenScale.inches(0.3f);
}
