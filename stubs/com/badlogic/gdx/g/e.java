// Stand-in for the SQLite binding's prepared statement (obfuscated com.badlogic.gdx.g.e).
// Values are bound in order; queries run with the same values through a cursor factory.
package com.badlogic.gdx.g;

import android.database.SQLException;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import java.util.ArrayList;

public class e {
	final SQLiteDatabase db;
	final String sql;
	final SQLiteStatement statement;
	final ArrayList<Object> values = new ArrayList<>();

	e(SQLiteDatabase db, String sql) {
		this.db = db;
		this.sql = sql;
		statement = db.compileStatement(sql);
	}

	/** Clears the bound values before a new run. */
	public void d() {
		values.clear();
	}

	/** Binds the next value as text. */
	public void a(String value) {
		values.add(value);
	}

	/** Binds the next value as an integer. */
	public void a(int value) {
		values.add((long) value);
	}

	/** Binds the next value as NULL. */
	public void e() {
		values.add(null);
	}

	void bind(android.database.sqlite.SQLiteProgram program) {
		program.clearBindings();
		for (int i = 0; i < values.size(); i++) {
			Object value = values.get(i);
			if (value == null) program.bindNull(i + 1);
			else if (value instanceof Long) program.bindLong(i + 1, (Long) value);
			else program.bindString(i + 1, (String) value);
		}
	}

	/** Executes the statement, with no result. */
	public void b() {
		try {
			bind(statement);
			statement.execute();
		} catch (SQLException ex) {
			throw new f(ex);
		}
	}

	/** Executes an insert, update or delete; returns the count of changed rows. */
	public int c() {
		try {
			bind(statement);
			return statement.executeUpdateDelete();
		} catch (SQLException ex) {
			throw new f(ex);
		}
	}

	/** Runs the query and returns its rows. */
	public b a() {
		try {
			return new b(db.rawQueryWithFactory((database, driver, table, query) -> {
				bind(query);
				return new SQLiteCursor(driver, table, query);
			}, sql, null, null));
		} catch (SQLException ex) {
			throw new f(ex);
		}
	}
}
