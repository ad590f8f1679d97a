/*
 * Opens the Matisse gallery picker under request code 24, which PhotoLoader.handleResult reads.
 * pick stores the listener, configures a SelectionCreator and starts MatisseActivity. It starts
 * from a fragment when one is present and from the activity otherwise.
 */
package com.fentelio.findmate.picker;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.h;

import com.fentelio.findmate.R;
import com.fentelio.findmate.model.listener.PhotoListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.Set;

final class GalleryLauncher {
	private final Activity activity;

	PhotoListener listener;

	GalleryLauncher(Activity activity){
		this.activity = activity;
	}

	final void pick(PhotoListener listener){
		this.listener = listener;

		Matisse source = new Matisse(activity);
		Set<MimeType> mimeTypes = MimeType.a();

		SelectionCreator matisse = new SelectionCreator(source, mimeTypes);
		matisse.b.f=true;
		if (matisse.b.h > 0 || matisse.b.i > 0) {
			throw new IllegalStateException("already set maxImageSelectable and maxVideoSelectable");
		}

		matisse.b.g = 5;

		// getDimensionPixelSize converts the dimension resource to a whole number of pixels.
		int expected = activity.getResources().getDimensionPixelSize(R.dimen.grid_expected_size);
		matisse.b.n = expected;
		matisse.b.e = 1;
		matisse.b.o = 0.85f;
		matisse.b.p = new com.zhihu.matisse.a.a.b();

		Activity ac = matisse.a_4.a.get();
		// If no activity is obtained, nothing starts, although the listener is already stored.
		if (ac != null) {
			Intent intent = new Intent(ac, MatisseActivity.class);

			Matisse fragment = matisse.a_4;

			h fa = fragment.b != null ? fragment.b.get() : null;
			if (fa != null) {
				// Starting from the fragment sends the result to that fragment rather than
				// directly to the activity.
				fa.startActivityForResult(intent, 24);
			} else {
				ac.startActivityForResult(intent, 24);
			}
		}
	}
}
