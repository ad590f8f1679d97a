// Stand-in for libGDX AsyncTask: the work that an AsyncExecutor runs.
package com.badlogic.gdx.utils.async;

public interface AsyncTask<T> {
	T call() throws Exception;
}
