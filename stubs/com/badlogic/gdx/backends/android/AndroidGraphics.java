// Stand-in for libGDX AndroidGraphics: the app's View. It starts the listener once the view has a size, then renders
// frames on the main looper, every 16 ms while rendering is continuous, else once per requestRendering.
package com.badlogic.gdx.backends.android;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.badlogic.gdx.Graphics;

class AndroidGraphics extends SurfaceView implements Graphics {
	private final AndroidApplication app;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable frame = this::frame;
	private boolean continuous = true, scheduled, created, resized, paused;
	private long lastFrameTime;
	private float deltaTime;

	AndroidGraphics(AndroidApplication app) {
		super(app);
		this.app = app;
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		resized = true;
		j();
	}

	/**
	 * Frames run on the main looper through a 16 ms Handler post rather than on a GLSurfaceView
	 * render thread as in libGDX, so create, resize and render share the UI thread with touch and
	 * key callbacks.
	 */
	private void frame() {
		synchronized (this) {
			scheduled = false;
		}
		if (paused || !created && !resized) return;
		long time = SystemClock.uptimeMillis();
		deltaTime = lastFrameTime == 0 ? 0 : (time - lastFrameTime) / 1000f;
		lastFrameTime = time;
		if (!created) {
			created = true;
			app.listener.create();
		}
		if (resized) {
			resized = false;
			app.listener.resize(getWidth(), getHeight());
		}
		app.runRunnables();
		app.listener.render();
		if (continuous) schedule(16);
	}

	private synchronized void schedule(long delay) {
		if (scheduled) return;
		scheduled = true;
		handler.postDelayed(frame, delay);
	}

	void pause() {
		paused = true;
		if (created) app.listener.pause();
	}

	void resume() {
		paused = false;
		if (created) app.listener.resume();
		j();
	}

	void dispose() {
		handler.removeCallbacks(frame);
		if (created) app.listener.dispose();
	}

	public int b() {
		return getWidth();
	}

	public int c() {
		return getHeight();
	}

	/** getPpiX: the app sizes its text and buttons in inches (ScreenScale.toScreenUnits) */
	public float g() {
		return getResources().getDisplayMetrics().xdpi;
	}

	public float getDeltaTime() {
		return deltaTime;
	}

	public void a(boolean continuous) {
		this.continuous = continuous;
		if (continuous) j();
	}

	public boolean i() {
		return continuous;
	}

	/** requestRendering: the frame comes at the next frame time, so running actions advance with the clock. */
	public void j() {
		schedule(16);
	}
}
