// Stand-in for Matisse (gallery picker, not rebuilt): where a pick starts from, and the reading of the picker's result.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.h;

import com.zhihu.matisse.ui.MatisseActivity;

import java.lang.ref.WeakReference;
import java.util.List;

public final class Matisse {
	/** The activity the pick starts from (a), and the fragment (b), null as there is none. */
	public final WeakReference<Activity> a;
	public final WeakReference<h> b;

	public Matisse(Activity activity) {
		a = new WeakReference<>(activity);
		b = null;
	}

	/** The paths of the images chosen, from MatisseActivity's result intent. */
	public static List<String> obtainPathResult(Intent data) {
		return data.getStringArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION_PATH);
	}
}
