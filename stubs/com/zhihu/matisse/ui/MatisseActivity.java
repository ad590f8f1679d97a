// Stand-in for Matisse's MatisseActivity (gallery picker, not rebuilt): lists the device's images of the pick's types, and hands back the paths of those the user checked (at most the pick's limit) under EXTRA_RESULT_SELECTION_PATH; leaving without Done cancels.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionSpec;

import java.io.File;
import java.util.ArrayList;

public class MatisseActivity extends Activity {
	public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final SelectionSpec spec = SelectionSpec.current();
		setRequestedOrientation(spec.e);
		final ArrayList<String> paths = new ArrayList<>();
		ArrayList<String> names = new ArrayList<>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE}, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					for (MimeType type : spec.mimeTypes) {
						if (type.key.equals(cursor.getString(1))) {
							paths.add(cursor.getString(0));
							names.add(new File(cursor.getString(0)).getName());
						}
					}
				}
			} finally {
				cursor.close();
			}
		}
		final ListView list = new ListView(this);
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
		Button done = new Button(this);
		done.setText("Done");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ArrayList<String> chosen = new ArrayList<>();
				SparseBooleanArray checked = list.getCheckedItemPositions();
				// Checks past the limit g are dropped at Done, keeping the first ones in list
				// order, while Matisse itself stops the user from checking more than the limit.
				for (int k = 0; k < paths.size() && chosen.size() < spec.g; k++) {
					if (checked.get(k)) {
						chosen.add(paths.get(k));
					}
				}
				setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, chosen));
				finish();
			}
		});
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		layout.addView(done);
		setContentView(layout);
	}
}
