// Stand-in for libGDX Timer (obfuscated name ah) and Timer.Task (ah.a).
// Tasks wait on a Handler of the main looper and, when due, run through Gdx.app.postRunnable on the render thread.
package com.badlogic.gdx.utils;

import android.os.Handler;
import android.os.Looper;
import com.badlogic.gdx.Gdx;

public class ah {
	static Handler handler;

	public abstract static class a implements Runnable {
		boolean scheduled;
		final Runnable due = new Runnable() {
			public void run() {
				synchronized (a.this) {
					if (!scheduled) return;
					scheduled = false;
				}
				if (Gdx.app != null) Gdx.app.a(a.this);
				else a.this.run();
			}
		};

		/** cancel() */
		public synchronized void a() {
			scheduled = false;
			handler().removeCallbacks(due);
		}

		/** isScheduled() */
		public synchronized boolean b() {
			return scheduled;
		}
	}

	static synchronized Handler handler() {
		if (handler == null) handler = new Handler(Looper.getMainLooper());
		return handler;
	}

	/** Runs the task once after the delay in seconds; a task that is already scheduled is moved. */
	static void schedule(a task, float delaySeconds) {
		synchronized (task) {
			Handler handler = handler();
			handler.removeCallbacks(task.due);
			task.scheduled = true;
			// The delay keeps running while the app is paused; libGDX timers stop during a pause,
			// and rescheduling a pending task throws there.
			handler.postDelayed(task.due, (long) (delaySeconds * 1000));
		}
	}
}
