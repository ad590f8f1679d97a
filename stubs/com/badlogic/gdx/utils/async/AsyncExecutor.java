// Stand-in for libGDX AsyncExecutor: a pool of daemon threads running AsyncTasks.
package com.badlogic.gdx.utils.async;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncExecutor {
	final ExecutorService executor;

	public AsyncExecutor(int maxConcurrent) {
		executor = Executors.newFixedThreadPool(maxConcurrent, runnable -> {
			Thread thread = new Thread(runnable, "AsyncExecutor-Thread");
			thread.setDaemon(true);
			return thread;
		});
	}

	/** Runs the task's call() on a pool thread; its result or exception stays in the returned Future. */
	public <T> java.util.concurrent.Future<T> submit(final AsyncTask<T> task) {
		// libGDX returns an AsyncResult instead, whose get() wraps failures in
		// GdxRuntimeException.
		return executor.submit(task::call);
	}
}
