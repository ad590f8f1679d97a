/*
 * Caches countries and report reasons in two local tables keyed by server id, using statements
 * prepared once in the constructor from the shared SqlBuilder. Writes insert the id with
 * insert-or-ignore and then UPDATE that id's row. This relies on the unique index built in
 * createTable, so the row exists exactly once before it is filled. Report reasons are read back
 * into an OptionSet, while createTable and migrate only append DDL text to the builder they are
 * given.
 */
package com.fentelio.findmate.cache.store;

import static com.fentelio.findmate.cache.store.ArgArrays.argsOf1;
import static com.fentelio.findmate.cache.store.ArgArrays.argsOf2;
import static com.fentelio.findmate.cache.store.ArgArrays.argsOf3;

import com.badlogic.gdx.g.b;
import com.badlogic.gdx.g.e;
import com.badlogic.gdx.utils.n;
import com.fentelio.findmate.model.OptionSet;
import com.fentelio.findmate.screen.GameScreen;

public final class CountryTable {

    /**
     * Column order fixes the cursor indexes used when reading rows: 6002 sits at index 0 and 6003
     * at index 1.
     */
    private static final int[] COLUMNS = {
        6002, // 0: country id
        6003  // 1: name
    };

    /**
     * fillReportReasons reads index 0 with cursor.b and index 1 with cursor.d, so reordering these
     * entries breaks that reader.
     */
    private static final int[] reasonColumns = {
        11002, // 0: report reason id
        11003  // 1: message
    };

    /**
     * Shared builder from Database: every statement below starts with reset() so text from the
     * previous statement is dropped before the next one is built.
     */
    private final SqlBuilder builder = Database.builder;
    public final GameScreen screen;
    public final Database database;
    private final e countStatement;
    public final e countriesStatement;
    private final e insertIdStatement;
    private final e insertCountryStatement;
    private final e updateCountryStatement;
    private final e selectNameStatement;
    private final e selectIsoStatement;
    public final e countReasonsStatement;
    private final e insertReasonStatement;
    private final e updateReasonStatement;
    private final e loadReasonsStatement;

    CountryTable(GameScreen gameScreen, Database dbHelper) {
        screen = gameScreen;
        database = dbHelper;
        // The number passed with each SQL string matches how many values that statement binds, for
        // example 0 here and 3 for the name update (two SET columns plus the id).
        countStatement = database.prepare(
            builder.reset()
                .countFrom(6000).build(), 0);
        // Rows come back ordered by the name column 6003; orderColumns is assigned before
        // orderBy() and build() are chained.
        SqlBuilder countriesQuery = builder.reset()
            .selectFrom(6000, COLUMNS);
        countriesQuery.orderColumns = new int[]{6003};
        countriesStatement = database.prepare(countriesQuery
            .orderBy(false)
            .build(), 0);
        // First half of the upsert: creates a bare row for a new country id and does nothing when
        // the id already exists, because of the unique index on 6002.
        insertIdStatement = database.prepare(
            builder.reset()
                .insertOrIgnoreInto(6000)
                .insertColumns(
                    6002 // 0
                ).build(), 1);
        // Second half: fills name (6003) and alpha2 (6004) on the row matching 6002, with
        // arguments bound in that order, so saveCountries passes name, alpha2, id.
        insertCountryStatement = database.prepare(
            builder.reset()
                .updateTable(6000)
                .setColumns(
                    6003, // 0
                    6004 // 1
                )
                .whereEquals(6002)
                .build(), 3);
        // Sets column 6005 on every row whose 6004 value equals the second argument, so one call
        // can touch several countries sharing that value.
        updateCountryStatement = database.prepare(
            builder.reset()
                .updateTable(6000)
                .setColumns(6005)
                .whereEquals(6004)
                .build(), 2);
        selectNameStatement = database.prepare(
            builder.reset()
                .selectFrom(6000, new int[]{6004})
                .whereEquals(6002).build(), 1);
        selectIsoStatement = database.prepare(
            builder.reset()
                .selectFrom(6000, new int[]{6005})
                .whereEquals(6002).build(), 1);
        countReasonsStatement = database.prepare(
            builder.reset().countFrom(11000).build(), 0);
        insertReasonStatement = database.prepare(
            builder.reset()
                .insertOrIgnoreInto(11000)
                .insertColumns(11002)
                .build(), 1);
        updateReasonStatement = database.prepare(
            builder.reset()
                .updateTable(11000)
                .setColumns(11003)
                .whereEquals(11002)
                .build(), 2);
        SqlBuilder reasonsQuery = builder.reset()
            .selectFrom(11000, reasonColumns);
        reasonsQuery.orderColumns = new int[]{11002};
        loadReasonsStatement = database.prepare(reasonsQuery
            .orderBy(false)
            .build(), 0);
    }

    /**
     * Returns the row count of table 6000 through the prepared COUNT statement, binding no
     * arguments.
     */
    public final int countCountries() {
        return Database.queryFirstInt(countStatement, null);
    }

    public final void saveCountries(n countries, n reasons) {
        // Both loops run inside one transaction; when beginTransaction returns false neither loop
        // runs and nothing is saved.
        if (database.beginTransaction("saveCountries")) {
            for (int i = 0, arraySize = countries.g; i < arraySize; i++) {
                n obj = countries.a(i);
                int id = obj.e("countryId");
                String name = obj.c("name");
                String alpha2 = obj.c("iso_alpha2");
                // The insert-or-ignore must run before the update, otherwise a country not yet
                // cached would match no row and its name would be lost.
                database.executeStatement(insertIdStatement, argsOf1(id));
                database.executeInsert(
                    insertCountryStatement,
                    argsOf3(
                        name,               // 0
                        alpha2,             // 1
                        id));               // 2
            }
            // Each element of reasons supplies two values bound in order to the 6005 SET and the
            // 6004 match, so these updates only reach rows the first loop or earlier saves
            // created.
            for (int i = 0, arraySize = reasons.g; i < arraySize; i++) {
                n obj = reasons.a(i);
                database.executeInsert(
                    updateCountryStatement,
                    argsOf2(obj.d(), obj.b_3));
            }
            database.endTransaction();
        }
    }

    /**
     * When transaction is true the caller's transaction is reused and nothing is begun or ended
     * here; otherwise one wraps the two statements and is ended only if beginTransaction
     * succeeded.
     */
    public final void saveReportReason(int reasonId, String preview, boolean transaction) {
        boolean isRootTransaction = !transaction && database.beginTransaction("saveReportReason");
        // Same two-step upsert as for countries, on table 11000 keyed by 11002; arguments are
        // message then id, matching the SET then WHERE order.
        database.executeStatement(insertReasonStatement, argsOf1(reasonId));
        database.executeInsert(
            updateReasonStatement,
            argsOf2(preview, reasonId));
        if (isRootTransaction) {
            database.endTransaction();
        }
    }

    public final void loadReportReasons() {
        // Nothing is loaded when categories returns no OptionSet.
        OptionSet reportReason = screen.serviceLocator.categories.getOtherReportReason(false);
        if (reportReason != null) {
            fillReportReasons(reportReason);
        }
    }

    /**
     * Reads table 11000 ordered by reason id and builds one Option per row, using the list's id,
     * column 0 as the option id and column 1 as the message. When the loop ends, c() is called on
     * the cursor.
     */
    public final void fillReportReasons(OptionSet list) {
        b cursor = Database.rawQuery(loadReasonsStatement, null);
        list.options.d();
        list.options.c(cursor.b());
        while (cursor.a()) {
            int id = cursor.b(0); // 0
            String message = cursor.d(1); // 1
            OptionSet.Option option = new OptionSet.Option(
                list.id,
                id,
                message);
            list.options.a(option);
        }
        cursor.c();
    }

    /**
     * Databases at version 1 or lower lack the report reason table, so it is created here;
     * createTable also creates it, and IF NOT EXISTS lets both paths run against an existing
     * table.
     */
    static void migrate(int fromVersion, SqlBuilder builder) {
        if (fromVersion <= 1) {
            createReportReasonTable(builder);
        }
    }

    private static void createReportReasonTable(SqlBuilder builder) {
        builder
            .appendText("CREATE TABLE IF NOT EXISTS ").quoteName(11000).appendText("(")
            .quoteName(11001).appendText(" INTEGER PRIMARY KEY AUTOINCREMENT, ") // primary key
            .quoteName(11002).appendText(" INTEGER UNIQUE NOT NULL, ") // report reason id
            .quoteName(11003).appendText(" TEXT"); // message
        builder.appendText(");");
        // This unique index on 11002 is what makes the insert-or-ignore in saveReportReason skip
        // ids already stored.
        builder.appendText("CREATE UNIQUE INDEX IF NOT EXISTS reportReasonIdUniqueIndex ON ")
            .quoteName(11000).appendText(" (")
            .quoteName(11002).appendText(");");
    }

    static void createTable(SqlBuilder builder) {
        // Column 6005 defaults to 0, so rows never reached by the second loop of saveCountries
        // read back as 0.
        builder
            .appendText("CREATE TABLE IF NOT EXISTS ").quoteName(6000).appendText("(")
            .quoteName(6001).appendText(" INTEGER PRIMARY KEY AUTOINCREMENT, ") // primary key
            .quoteName(6002).appendText(" INTEGER UNIQUE NOT NULL, ") // country id
            .quoteName(6003).appendText(" VARCHAR(100), ") // name
            .quoteName(6004).appendText(" TEXT, ") // iso alpha2
            .quoteName(6005).appendText(" TEXT DEFAULT 0"); // flag
        builder.appendText(");");
        // This unique index on 6002 is what lets insertIdStatement ignore ids already present.
        builder.appendText("CREATE UNIQUE INDEX IF NOT EXISTS countryIdUniqueIndex ON ")
            .quoteName(6000).appendText(" (")
            .quoteName(6002).appendText(");");
        createReportReasonTable(builder);
    }

}
