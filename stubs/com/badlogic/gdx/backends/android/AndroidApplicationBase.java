// Stand-in for libGDX AndroidApplicationBase: the Activity side that the app's own Net (NetHandler) talks to.
package com.badlogic.gdx.backends.android;

import android.content.Context;
import android.content.Intent;

import com.badlogic.gdx.Application;

public interface AndroidApplicationBase extends Application {
	/** getContext */
	Context i();

	void runOnUiThread(Runnable runnable);

	void startActivity(Intent intent);
}
