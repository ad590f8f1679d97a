/*
 * Builds SQL text for the table classes by chaining calls that pass text to the inherited af
 * methods. Table and column names are numbers written in backticks, such as `7000`. A statement
 * starts with reset and then a verb method (selectFrom, insertOrIgnoreInto, updateTable,
 * deleteFrom, countFrom). Optional SET, WHERE, ORDER BY or LIMIT parts follow, and build adds the
 * semicolon and returns the text. whereStarted and orderColumns carry state between calls, so the
 * calls must come in this order with a reset before each new statement.
 */
package com.fentelio.findmate.cache.store;

import com.badlogic.gdx.utils.af;

final class SqlBuilder extends af {

    /**
     * Set by the first WHERE method so that later ones add AND instead of a second WHERE; reset
     * clears it.
     */
    private boolean whereStarted = false;
    /**
     * Set directly by callers before orderBy. reset does not clear it; only orderBy does.
     */
    int[] orderColumns;

    /**
     * Returns this so a statement can be chained from it. For example,
     * builder.reset().countFrom(7000).build() yields SELECT COUNT(*) FROM `7000`;.
     */
    public final SqlBuilder reset() {
        a(0);
        whereStarted = false;

        return this;
    }

    /**
     * With no columns this emits SELECT * FROM `t`. Otherwise, for example, selectFrom(8000, 8002,
     * 8003) emits SELECT `8002`, `8003` FROM `8000`.
     */
    public final SqlBuilder selectFrom(int table, int... columns) {

        appendText("SELECT");

        if (columns.length == 0) appendText(" *");
        else appendColumns(columns);

        appendText(" FROM ").quoteName(table);

        return this;
    }

    /**
     * Reads from table 2000 every time and qualifies each column with it, for example SELECT
     * `2000`.`5` FROM `2000`.
     */
    public final SqlBuilder selectColumns(int... columns) {
        appendText("SELECT");

        if (columns.length == 0) appendText(" *");
        else appendPrefixedColumns(2000, columns);

        appendText(" FROM ").quoteName(2000);

        return this;
    }

    /**
     * Columns of tables 1000 and 5000 are qualified and separated by a comma, but only `1000` is
     * named after FROM. The caller must append the rest of the FROM clause for the 5000 columns to
     * resolve.
     */
    public final SqlBuilder selectJoined(int[] userColumns, int... photoColumns) {
        appendText("SELECT");

        appendPrefixedColumns(1000, userColumns);
        appendText(",").appendPrefixedColumns(5000, photoColumns);

        appendText(" FROM ").quoteName(1000);
        return this;
    }

    public final SqlBuilder countFrom(int table) {
        return appendText("SELECT COUNT(*) FROM ").quoteName(table);
    }

    public final SqlBuilder deleteFrom(int table) {
        return appendText("DELETE FROM ").quoteName(table);
    }

    /**
     * Takes one flag per entry of orderColumns, read by index, so orderColumns must hold at least
     * as many columns as flags passed. orderBy(false) with {7002} gives " ORDER BY `7002` ASC".
     */
    public final SqlBuilder orderBy(boolean... descending) {
        appendText(" ORDER BY ");
        for (int i = 0; i < descending.length; i++) {
            quoteName(orderColumns[i]).appendText(descending[i] ? " DESC" : " ASC");

            if (i != descending.length - 1) appendText(", ");
        }
        // Cleared so that a stale list is not applied to the next statement; callers set it again
        // each time.
        orderColumns = null;

        return this;
    }

    /**
     * limit and offset leave a placeholder to bind, while limitOne writes the literal 1.
     */
    public final SqlBuilder limit() {
        return appendText(" LIMIT ?");
    }

    public final SqlBuilder limitOne() {
        return appendText(" LIMIT ").appendInt(1);
    }

    public final SqlBuilder offset() {
        return appendText(" OFFSET ?");
    }

    public final SqlBuilder insertOrIgnoreInto(int table) {
        return appendText("INSERT OR IGNORE INTO ").quoteName(table);
    }

    public final SqlBuilder updateTable(int table) {
        return appendText("UPDATE ").quoteName(table).appendText(" SET ");
    }

    private SqlBuilder appendColumnList(int... columns) {
        for (int i = 0; i < columns.length; i++) {
            quoteName(columns[i]);

            if (i != columns.length - 1) appendText(", ");
        }

        return this;
    }

    private SqlBuilder appendTableColumns(int table, int... columns) {
        for (int i = 0; i < columns.length; i++) {
            qualifiedName(table, columns[i]);

            if (i != columns.length - 1) appendText(", ");
        }

        return this;
    }

    private SqlBuilder appendColumns(int... columns) {
        return appendText(" ").appendColumnList(columns);
    }

    private SqlBuilder appendPrefixedColumns(int tableName, int... columns) {
        return appendText(" ").appendTableColumns(tableName, columns);
    }

    /**
     * Emits the column list and one ? per column; insertColumns(1999, 7002) gives " (`1999`,
     * `7002`) VALUES (?, ?)". The number of bound arguments must therefore equal the number of
     * columns.
     */
    public final SqlBuilder insertColumns(int... columns) {
        appendText(" (").appendColumnList(columns).appendText(")");

        return appendPlaceholders(columns.length);
    }

    private SqlBuilder appendPlaceholders(int count) {
        appendText(" VALUES (");

        for (int i = 0; i < count; i++) {
            appendText("?");

            if (i != count - 1) appendText(", ");
        }
        appendText(")");

        return this;
    }

    /**
     * Inlines the value through appendValue instead of using a placeholder. comma adds the
     * separator for a following assignment.
     */
    public final SqlBuilder setValue(int column, Object value, boolean comma) {
        quoteName(column).appendText(" = ").appendValue(value);

        if (comma) appendText(", ");

        return this;
    }

    /**
     * Example: setColumns(7002, 8003) gives `7002` = ?, `8003` = ?. It follows updateTable, which
     * has already written " SET ".
     */
    public final SqlBuilder setColumns(int... columns) {
        for (int i = 0, offset = columns.length; i < offset; i++) {
            quoteName(columns[i]).appendText(" = ?");

            if (i != offset - 1) appendText(", ");
        }

        return this;
    }

    /**
     * sign is appended right after the name with no space. whereCompare(7002, " >") gives WHERE
     * `7002` > ?, while ">" gives `7002`> ?.
     */
    public final SqlBuilder whereCompare(int column, CharSequence sign) {
        appendText(!whereStarted ? " WHERE " : " AND ");

        whereStarted = true;

        return quoteName(column).appendText(sign).appendText(" ?");
    }

    public final SqlBuilder whereCompareValue(int column, CharSequence sign, Object value) {
        appendText(!whereStarted ? " WHERE " : " AND ");

        whereStarted = true;
        return quoteName(column).appendText(sign).appendValue(value);
    }

    public final SqlBuilder whereEquals(int column) {
        appendText(!whereStarted ? " WHERE " : " AND ");
        whereStarted = true;

        return quoteName(column).appendText(" = ?");
    }

    /**
     * Only columns[0] and columns[1] are used. Extra columns are ignored, and fewer than two throw
     * ArrayIndexOutOfBoundsException.
     */
    public final SqlBuilder whereEqualsPair(int... columns) {
        appendText(!whereStarted ? " WHERE " : " AND ");
        whereStarted = true;

        for (int i = 0, pairCount = 2; i < pairCount; i++) {
            quoteName(columns[i]).appendText(" = ?");
            if (i != pairCount - 1) appendText(" AND ");
        }

        return this;
    }

    /**
     * build does not reset, so a second build on the same text adds another semicolon.
     */
    public final String build() {
        return appendText(";").toString();
    }

    public final SqlBuilder quoteName(int column) {
        return appendText("`").appendInt(column).appendText("`");
    }

    public final SqlBuilder qualifiedName(int table, int column) {
        return quoteName(table).appendText(".").quoteName(column);
    }

    /**
     * Writes the value inline. Text goes in single quotes with each ' doubled, so O'Neil becomes
     * 'O''Neil'. Boolean becomes 1 or 0 and Enum its ordinal, while null or any other type, such
     * as Double, becomes NULL.
     */
    public final SqlBuilder appendValue(Object value) {
        if (value instanceof CharSequence) return appendText("'" + value.toString().replace("'", "''") + "'");
        else if (value instanceof Integer) return appendInt((int) value);
        else if (value instanceof Long) return appendLong((long) value);
        else if (value instanceof Float) return appendFloat((float) value);
        else if (value instanceof Boolean) return appendInt(Database.boolToInt((boolean) value));
        else if (value instanceof Enum) return appendInt(((Enum<?>) value).ordinal());
        else return appendText("NULL");
    }

    /**
     * appendText, appendInt, appendLong and appendFloat pass the value to the inherited a or b and
     * return this for chaining.
     */
    public final SqlBuilder appendText(CharSequence value) {
        super.a(value);
        return this;
    }

    public final SqlBuilder appendInt(int value) {
        super.b(value);
        return this;
    }

    private SqlBuilder appendLong(long value) {
        super.a(value);
        return this;
    }

    private SqlBuilder appendFloat(float value) {
        super.a(value);
        return this;
    }
}
