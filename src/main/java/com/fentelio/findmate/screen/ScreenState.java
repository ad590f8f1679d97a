/*
 * Start-up moves one way: WAITING_LOGIN until GameScreen.render sees ready, then READY from then
 * on.
 */
package com.fentelio.findmate.screen;

/**
 * Whether the app is still starting up; until it is READY, a tapped push is kept as
 * GameScreen.pendingTask.
 */
public enum ScreenState
{
	WAITING_LOGIN,
	READY
}
