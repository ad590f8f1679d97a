// Stand-in for the SQLite binding's result set (obfuscated com.badlogic.gdx.g.b), over an Android Cursor.
package com.badlogic.gdx.g;

import android.database.Cursor;

public class b {
	final Cursor cursor;

	b(Cursor cursor) {
		this.cursor = cursor;
	}

	/** moveToNext */
	public boolean a() {
		return cursor.moveToNext();
	}

	/** the count of rows */
	public int b() {
		return cursor.getCount();
	}

	public int b(int column) {
		return cursor.getInt(column);
	}

	public long c(int column) {
		return cursor.getLong(column);
	}

	public String d(int column) {
		return cursor.getString(column);
	}

	public float a(int column) {
		return cursor.getFloat(column);
	}

	/** close */
	public void c() {
		cursor.close();
	}
}
