/*
 * Keeps the fields of a push tapped during start-up. When run, it turns them into the launch
 * request through GameScreen.setSessionState.
 */
package com.fentelio.findmate.screen;

import com.fentelio.findmate.model.QueryBuilder;

/**
 * A push notification tapped while the app was still starting: run once the app can take it.
 */
public final class GameScreen$1 implements Runnable
{
	final GameScreen screen;
	final int type;
	final int userId;
	final long imageId;
	final String thumb;

	public GameScreen$1(GameScreen screen, int type, int userId, long imageId, String thumb)
	{
		this.screen = screen;
		this.type = type;
		this.userId = userId;
		this.imageId = imageId;
		this.thumb = thumb;
	}

	@Override
	public final void run()
	{
		// A new QueryBuilder is built from the saved values, so setSessionState alone maps the
		// notification type to a launch request type.
		GameScreen.setSessionState(new QueryBuilder(type, userId, imageId, thumb));
	}
}
