// Stand-in for the static Timer facade ai: post, schedule and cancel of Timer tasks (ah.a).
package com.badlogic.gdx.utils;

public final class ai {
	/** post: runs the task on the next frame. */
	public static void a(ah.a task) {
		ah.schedule(task, 0);
	}

	/** schedule: runs the task once after the delay in seconds. */
	public static void a(ah.a task, float delaySeconds) {
		ah.schedule(task, delaySeconds);
	}

	/** cancel */
	public static void b(ah.a task) {
		task.a();
	}
}
