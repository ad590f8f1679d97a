// Stand-in for the SQLite binding's factory (obfuscated com.badlogic.gdx.g.c), over android.database.sqlite.
package com.badlogic.gdx.g;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplicationBase;
import java.io.File;

public final class c {
	/**
	 * Opens (or creates) the database of the app with the name and runs the create script, then the
	 * migrate script (null for none). Every statement of a script runs, one by one.
	 */
	public static a a(String name, String createSql, String migrateSql) {
		Context context = ((AndroidApplicationBase) Gdx.app).i();
		File file = context.getDatabasePath(name);
		file.getParentFile().mkdirs();
		a database;
		try {
			database = new a(SQLiteDatabase.openOrCreateDatabase(file, null));
		} catch (android.database.SQLException ex) {
			throw new f(ex);
		}
		database.script(createSql);
		database.script(migrateSql);
		return database;
	}
}
