/*
 * Opens the app's database and acts as the shared executor for the table classes. The constructor
 * collects each table class's create script, plus a migration script when an older schema version
 * is stored, into the static SqlBuilder. It opens database with both scripts, then builds the
 * table objects, which prepare their statements through prepare. Those objects later run
 * statements with executeStatement, executeInsert, rawQuery or queryFirstInt, passing Object
 * arrays (often from ArgArrays) that bindArgs turns into bindings. saveUser groups the three
 * per-user writes between beginTransaction and endTransaction.
 */
package com.fentelio.findmate.cache.store;

import com.badlogic.gdx.g.a;
import com.badlogic.gdx.g.b;
import com.badlogic.gdx.g.c;
import com.badlogic.gdx.g.e;
import com.badlogic.gdx.g.f;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.sync.prefs.PreferenceHub;
import com.fentelio.findmate.sync.prefs.local.stores.DeviceSettings;
import com.fentelio.findmate.screen.GameScreen;

public final class Database {

    private final GameScreen app;
    public final a database;
    /**
     * Shared by every table class; QuestionDao reads it as its own builder field. Each user must
     * reset it before building and read its text before anyone else resets it.
     */
    static final SqlBuilder builder = new SqlBuilder();
    private boolean inTransaction = false;
    private long transactionStart;
    private String transactionName = "";
    public final UserTable userDao;
    public final NotificationTable metaDao;
    public final AnalyticsStore statDao;
    public final CountryTable settingsDao;
    public final QuestionDao questionDao;
    public final PhotoTable userAnswerDao;
    public final MessageDao recordDao;

    public Database(GameScreen app, PreferenceHub prefs) {
        this.app = app;


        // The create text is gathered first and captured in create, because the migration branch
        // and the table constructors reset this same builder.
        builder.reset();

        UserTable.createTables(builder);
        MessageDao.createSchema(builder);
        NotificationTable.createTable(builder);
        PhotoTable.createTable(builder);
        CountryTable.createTable(builder);
        QuestionDao.createTables(builder);

        AnalyticsStore.onCreate(builder);

        String create = builder.toString();

        // The stored version is the schema this install last opened with; after opening, the
        // constructor stores 3.
        int previousVersion = prefs.settings.device.getInt(DeviceSettings.DatabaseVersionKey.CURRENT_SQLITE_DATABASE_VERSION);
        String migrate = null;

        // Migration text is built only when an older version is stored (0 is a fresh install, whose
        // create script is already current); empty text is passed as null.
        if (previousVersion != 0 && previousVersion != 3) {
            builder.reset();

            UserTable.migrateTables(previousVersion, builder);
            MessageDao.reset();
            NotificationTable.migrate(previousVersion, builder);
            PhotoTable.migrate(previousVersion, builder);
            CountryTable.migrate(previousVersion, builder);
            QuestionDao.clearTables();

            AnalyticsStore.onUpgrade(previousVersion, builder);

            String migrateText = builder.toString();
            if (migrateText.length() == 0) migrate = null;
            else migrate = migrateText;
        }

        // database must be assigned before the table objects are built, since their constructors
        // call prepare, which goes through database.
        database = c.a("fma", create, migrate);

        userDao = new UserTable(this.app, this);
        recordDao = new MessageDao(this.app, this);
        metaDao = new NotificationTable(this.app, this);
        userAnswerDao = new PhotoTable(this.app, this);
        settingsDao = new CountryTable(this.app, this);
        questionDao = new QuestionDao(this.app, this);
        statDao = new AnalyticsStore(this.app, this);

        // Written only after the database opens and every table object is built. If the
        // constructor throws earlier, the old version stays stored and the migration is built
        // again on the next start.
        prefs.settings.device.setInt(DeviceSettings.DatabaseVersionKey.CURRENT_SQLITE_DATABASE_VERSION, 3);
    }

    public final void saveUser(UserProfile user) {
        // beginTransaction returns false when "begin" fails. The writes still run, but
        // endTransaction is skipped so no unmatched "end" is sent.
        final boolean run = beginTransaction("saveOrUpdateUser");
        {
            userDao.saveUserFields(user);
            questionDao.saveUserAnswers(user);
            userAnswerDao.saveProfile(user);
        }
        if (run) endTransaction();
    }

    /**
     * On an f exception the stack trace is printed and null is returned, so a failed statement
     * shows up later as a null field in the table object that prepared it.
     */
    final e prepare(String query, int flags) {
        e statement = null;
        try {
            statement = database.a(query, flags);
        } catch (f ex) {
            ex.printStackTrace();
        }
        return statement;
    }

    /**
     * Binds args in array order, by type. Strings go in as they are; Integer, Long and Float as
     * their decimal text; Boolean as "1" or "0" via boolToInt; an Enum by its ordinal through the
     * int overload. A null element fails every isInstance test above it and reaches stmt.e();
     * anything else goes through String.valueOf. Example: {"Ann", 5, true, null} binds "Ann", "5",
     * "1", then calls e(). A null array binds nothing.
     */
    private static void bindArgs(e stmt, Object[] args) {
        if (args == null) return;

        for (Object arg : args) {
            if (arg instanceof String) stmt.a((String) arg);
            else if (Integer.class.isInstance(arg)) stmt.a(Integer.toString((int) arg));
            else if (Long.class.isInstance(arg)) stmt.a(Long.toString((long) arg));
            else if (Boolean.class.isInstance(arg)) stmt.a(boolToInt((boolean) arg) + "");
            else if (Enum.class.isInstance(arg)) stmt.a(((Enum<?>) arg).ordinal());
            else if (Float.class.isInstance(arg)) stmt.a(Float.toString((float) arg));
            else if (arg == null) stmt.e();
            else stmt.a(String.valueOf(arg));
        }
    }

    /**
     * Runs d(), then the bindings, then b(); executeInsert is the same except that it ends with
     * c(). Both are synchronized on this Database. An f exception is printed and swallowed, so
     * callers get no failure signal.
     */
    public synchronized final void executeStatement(e stmt, Object[] args) {
        try {
            stmt.d();
            bindArgs(stmt, args);
            stmt.b();
        } catch (f ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Goes through executeInsert, so the statement ends with c(), not b().
     */
    public synchronized final void executeStatementNoArgs(e stmt) {
        executeInsert(stmt, null);
    }

    public synchronized final void executeInsert(e stmt, Object[] args) {
        try {
            stmt.d();
            bindArgs(stmt, args);
            stmt.c();
        } catch (f ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Static and unsynchronized, unlike the execute methods. Returns statement.a() after binding,
     * or null when an f exception is thrown.
     */
    public static b rawQuery(e statement, Object[] args) {
        try {
            statement.d();
            bindArgs(statement, args);
            return statement.a();
        } catch (f ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Yields response.b(0) when response.a() returns true and 0 otherwise, then calls response.c()
     * before returning.
     */
    public static int queryFirstInt(e statement, Object[] args) {
        b response = rawQuery(statement, args);
        int result = response.a() ? response.b(0) : 0;
        response.c();

        return result;
    }

    public final void execSql(String rawQuery) {
        try {
            database.a(rawQuery);
        } catch (f ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The name, flag and start time are set before "begin" runs, so they stay set even when it
     * fails and false is returned.
     */
    public final boolean beginTransaction(String transactionName) {
        this.transactionName = transactionName;
        inTransaction = true;
        transactionStart = System.currentTimeMillis();

        try {
            database.a("begin");
        } catch (f ex) {
            ex.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * inTransaction and transactionName are cleared only when "end" succeeds; on failure they keep
     * the values beginTransaction set.
     */
    public final boolean endTransaction() {
        try {
            database.a("end");
        } catch (f ex) {
            ex.printStackTrace();
            return false;
        }

        if (inTransaction) {
            inTransaction = false;
            transactionName = "";
        }

        return true;
    }

    static int boolToInt(boolean boolValue) {
        return boolValue ? 1 : 0;
    }

    /**
     * Only 1 reads as true; 0, 2 and -1 all read as false, matching boolToInt's 1/0 encoding.
     */
    public static boolean intToBool(int intValue) {
        return intValue == 1;
    }
}
