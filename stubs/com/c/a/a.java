// Stand-in for SystemBarTintManager (obfuscated as com.c.a.a; system-bar tint helper, not rebuilt): a tint view under each translucent system bar, with the fields AndroidLauncher sets and reads.
package com.c.a;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class a {
	/** Whether the window draws under a translucent status bar (a_4) and navigation bar (b). */
	public boolean a_4, b;
	/** Whether the status bar (c) and navigation bar (d) tint is turned on. */
	public boolean c, d;
	/** The status bar (e) and navigation bar (f) tint views, hidden at first; null where that bar is not translucent. */
	public View e, f;

	public a(Activity activity) {
		Window window = activity.getWindow();
		int flags = window.getAttributes().flags;
		a_4 = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
		b = (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0;
		ViewGroup decor = (ViewGroup) window.getDecorView();
		if (a_4) {
			e = tintView(activity, decor, "status_bar_height", Gravity.TOP);
		}
		if (b) {
			// Always placed at the bottom here; the library first checks that a navigation bar
			// exists and uses the right edge when the bar is not at the bottom.
			f = tintView(activity, decor, "navigation_bar_height", Gravity.BOTTOM);
		}
	}

	private static View tintView(Activity activity, ViewGroup decor, String heightName, int gravity) {
		Resources resources = activity.getResources();
		int heightId = resources.getIdentifier(heightName, "dimen", "android");
		View view = new View(activity);
		view.setBackgroundColor(0x99000000);
		view.setVisibility(View.GONE);
		decor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				heightId != 0 ? resources.getDimensionPixelSize(heightId) : 0, gravity));
		return view;
	}
}
