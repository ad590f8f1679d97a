// Stand-in for the SQLite binding's database (obfuscated com.badlogic.gdx.g.a), over android.database.sqlite.
package com.badlogic.gdx.g;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class a {
	final SQLiteDatabase db;

	a(SQLiteDatabase db) {
		this.db = db;
	}

	/** Runs each ';'-separated statement of the script. */
	void script(String sql) {
		if (sql == null) return;
		for (String statement : sql.split(";")) {
			if (!statement.trim().isEmpty()) a(statement);
		}
	}

	/** execSQL, including "begin" and "end" of a transaction. */
	public void a(String sql) {
		try {
			db.execSQL(sql);
		} catch (SQLException ex) {
			throw new f(ex);
		}
	}

	/** Prepares (and so checks) a statement; the count of its parameters is not needed. */
	public e a(String sql, int parameterCount) {
		try {
			return new e(db, sql);
		} catch (SQLException ex) {
			throw new f(ex);
		}
	}
}
