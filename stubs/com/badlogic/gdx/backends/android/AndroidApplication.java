// Stand-in for the libGDX Android backend: an Activity that hosts the app in one View, fills the Gdx statics and drives
// the ApplicationListener from the main looper and the Activity lifecycle.
package com.badlogic.gdx.backends.android;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.n;
import com.badlogic.gdx.o;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class AndroidApplication extends Activity implements AndroidApplicationBase {
	ApplicationListener listener;
	private AndroidGraphics graphics;
	private AndroidInput input;
	private final ArrayList<Runnable> runnables = new ArrayList<>();

	/** initializeForView: returns the view (a SurfaceView) the app draws in and takes touches from. */
	public View a(ApplicationListener listener, b config) {
		this.listener = listener;
		graphics = new AndroidGraphics(this);
		input = new AndroidInput(graphics);
		Gdx.app = Gdx.a = this;
		Gdx.graphics = Gdx.b = graphics;
		Gdx.input = Gdx.d = input;
		Gdx.files = Gdx.e = new AndroidFiles(this);
		Gdx.g = Gdx.h = new com.badlogic.gdx.graphics.e() {
		};
		Gdx.f = launcherNet();
		return graphics;
	}

	/** The subclass builds the app's Net itself, before calling a(...), and keeps it in a field of type n: that is Gdx's Net. */
	private n launcherNet() {
		// Gdx.net comes from the subclass's first declared field of type n, or is null when there
		// is none, whereas libGDX's own backend builds its AndroidNet itself.
		for (Field field : getClass().getDeclaredFields()) {
			if (field.getType() != n.class) continue;
			field.setAccessible(true);
			try {
				return (n) field.get(this);
			} catch (IllegalAccessException ex) {
				throw new IllegalStateException(ex);
			}
		}
		return null;
	}

	void runRunnables() {
		Runnable[] pending;
		synchronized (runnables) {
			pending = runnables.toArray(new Runnable[0]);
			runnables.clear();
		}
		// Posted runnables run on the main looper inside AndroidGraphics.frame, not on a GL render
		// thread as in libGDX.
		for (Runnable runnable : pending) runnable.run();
	}

	public void a(Runnable runnable) {
		synchronized (runnables) {
			runnables.add(runnable);
		}
		graphics.j();
	}

	public ApplicationListener a() {
		return listener;
	}

	public a d() {
		return a.Android;
	}

	public com.badlogic.gdx.utils.d e() {
		final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		return new com.badlogic.gdx.utils.d() {
			public String a() {
				ClipData clip = clipboard.getPrimaryClip();
				CharSequence text = clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
				return text == null ? null : text.toString();
			}

			public void a(String text) {
				clipboard.setPrimaryClip(ClipData.newPlainText("", text));
			}
		};
	}

	public void f() {
		finish();
	}

	public o a_(String name) {
		return new AndroidPreferences(getSharedPreferences(name, Context.MODE_PRIVATE));
	}

	public Context i() {
		return this;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && input != null && input.onBack(event)) return true;
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (graphics != null) graphics.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (graphics != null) graphics.resume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (graphics != null) graphics.dispose();
	}
}
