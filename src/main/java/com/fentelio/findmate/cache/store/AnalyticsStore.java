/*
 * Keeps analytics events in a local table and uploads them in batches. logEvent inserts a row
 * inside a transaction and then checks the row count. At 250 or more rows it reads all rows
 * ordered by the counter column, packs them into one space-separated string and sends it to the
 * analyticsStashData endpoint, with this object as the listener. Only a response on that endpoint
 * runs the delete, so the rows stay until that response arrives.
 */
package com.fentelio.findmate.cache.store;

import com.badlogic.gdx.g.b;
import com.badlogic.gdx.g.e;
import com.badlogic.gdx.utils.n;
import com.fentelio.findmate.api.ApiEndpoint;
import com.fentelio.findmate.api.ApiRequest;
import com.fentelio.findmate.core.api.listener.UploadListener;
import com.fentelio.findmate.imageutil.JsonBuilderPool;
import com.fentelio.findmate.screen.GameScreen;

public final class AnalyticsStore implements UploadListener {
    // statement, timestamp, level and counter columns
    private static final int[] columnIds = {
            10002, 10003, 10004, 10005
    };
    /**
     * Static builder taken from Database. Each statement below resets it and is prepared before
     * the next reset, so the order of these steps matters.
     */
    private final SqlBuilder builder = Database.builder;
    private final StringBuilder buffer = new StringBuilder();
    private final GameScreen manager;
    private final Database database;
    private final e insertStatement, countStatement, selectStatement, deleteStatement;

    AnalyticsStore(GameScreen manager, Database database) {
        this.manager = manager;
        this.database = database;
        // 10000 is the analytics table
        insertStatement = database.prepare(builder.reset()
                .appendText("INSERT INTO ").quoteName(10000)
                .insertColumns(columnIds).build(), columnIds.length);

        // Counts the rows in table 10000; flushEvents reads the first int of the result.
        countStatement = database.prepare(builder.reset().countFrom(10000).build(), 0);
        // The select lists columns in columnIds order, so a result row holds statement at 0,
        // timestamp at 1, level at 2 and counter at 3, which is how flushEvents reads them.
        SqlBuilder selectBuilder = builder.reset().selectFrom(10000, columnIds);
        // order by the counter column
        selectBuilder.orderColumns = new int[]{10005};
        selectStatement = database.prepare(selectBuilder.orderBy(new boolean[]{false}).build(), 0);
        deleteStatement = database.prepare(builder.reset().deleteFrom(10000).build(), 0);
    }

    public void logEvent(int statement, long timestamp, int level, long counter) {
        // The insert runs only if beginTransaction returns true, but the flush check below runs
        // either way.
        if (database.beginTransaction("logAnalytic")) {
            database.executeStatement(insertStatement, ArgArrays.argsOf4(statement, timestamp, level, counter));
            database.endTransaction();
        }

        flushEvents();
    }

    private void flushEvents() {
        // Example: with 249 rows nothing is sent, and the insert that brings the count to 250
        // triggers the upload.
        int size = Database.queryFirstInt(countStatement, null);
        if (size < 250) {
            return;
        }

        b cursor = Database.rawQuery(selectStatement, null);
        // The buffer is reused across flushes, so it is cleared first.
        buffer.setLength(0);
        while (cursor.a()) {
            int statement = cursor.b(0);
            int priority = cursor.b(2);
            long timestamp = cursor.c(1);
            long counter = cursor.c(3);

            // Each row adds statement, level, timestamp and counter, each followed by a space, and
            // trim drops the last space. For example, a row with statement 3, timestamp 1700,
            // level 2 and counter 9 yields "3 2 1700 9".
            buffer.append(statement).append(' ').append(priority).append(' ')
                    .append(timestamp).append(' ').append(counter).append(' ');
        }
        cursor.c();
        String stash = buffer.toString().trim();
        JsonBuilderPool.JsonBuilder json = JsonBuilderPool.getInstance().obtain();
        json.putString("stash", stash);
        manager.profileLoader.send(ApiEndpoint.analyticsStashData, json, this);
    }

    @Override
    public void onStatusChange(int status, String err) {
    }

    @Override
    public void onResponse(ApiRequest request, n jsonValue) {
        // Only replies for analyticsStashData run the delete; replies for other endpoints are
        // ignored.
        switch (request.endpoint) {
            case ApiEndpoint.analyticsStashData:
                database.executeStatementNoArgs(deleteStatement);
                break;
        }
    }

    @Override
    public void onError(ApiRequest request, String err) {
    }

    @Override
    public void onTimeout(ApiRequest request, String err) {
    }

    /**
     * Only appends the CREATE TABLE text to the given builder and runs nothing itself.
     */
    static void onCreate(SqlBuilder tempBuilder) {
        createTable(tempBuilder);
    }

    /**
     * An old version of 1 or lower gains the table, and IF NOT EXISTS keeps this harmless when the
     * table is already there.
     */
    static void onUpgrade(int oldVersion, SqlBuilder tempBuilder) {
        if (oldVersion <= 1) {
            createTable(tempBuilder);
        }
    }

    // table 10000 with columns 10001 id, 10002 statement, 10003 timestamp, 10004 level, 10005 counter
    private static void createTable(SqlBuilder tempBuilder) {
        tempBuilder.appendText("CREATE TABLE IF NOT EXISTS ").quoteName(10000);
        tempBuilder.appendText("(");

        tempBuilder.quoteName(10001).appendText(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        tempBuilder.quoteName(10002).appendText(" INTEGER NOT NULL, ");
        tempBuilder.quoteName(10003).appendText(" BIGINT, ");
        tempBuilder.quoteName(10004).appendText(" INTEGER NOT NULL, ");
        tempBuilder.quoteName(10005).appendText(" BIGINT NOT NULL");

        tempBuilder.appendText(");");
    }
}
