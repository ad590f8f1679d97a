/*
 * Holds the ScreenHost for onboarding screens, which build themselves in initialize() and publish
 * buttons in updateButtons().
 */
package com.fentelio.findmate.onboarding;

public abstract class BaseScreen extends com.badlogic.gdx.f.a.e
{
	protected final ScreenHost host;
	BaseScreen(ScreenHost host, float w, float h)
	{
		this.host = host;
		c(w, h);
	}
	public abstract void initialize();
	public abstract void updateButtons();
}
