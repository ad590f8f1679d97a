/*
 * Keeps one row per user id in table 1000 of the shared Database and moves profile data between
 * those rows and UserProfile objects. The constructor prepares each query and statement once from
 * the shared builder. Writes first insert-or-ignore the id so the row exists, then update chosen
 * columns. Reads fill UserProfile instances taken from the userLoader delegate, using column
 * positions that follow baseColumns or allColumns. List types go through UserListTypeSwitch.index
 * to one of five flag/timestamp column pairs, or to a join on table 5000 for case 6; createTables
 * and migrateTables only append schema SQL to a builder they are given.
 */
package com.fentelio.findmate.cache.store;

import com.fentelio.findmate.model.Gender;
import com.fentelio.findmate.model.ImageInfo;
import com.fentelio.findmate.model.Notification;
import com.fentelio.findmate.model.UserProfile;
import com.fentelio.findmate.sync.cache.ProfileCache;
import com.fentelio.findmate.screen.GameScreen;

/**
 * UserTable - manages the user records table and its CRUD operations
 */
public final class UserTable {
    
    // ==================== DEPENDENCIES ====================
    private final SqlBuilder sqlBuilder = Database.builder;

    // ==================== REFERENCES ====================
    public final GameScreen context;
    /**
     * Used to prepare and run every statement below, to open and end transactions, and to reach
     * userAnswerDao and metaDao.
     */
    public final Database database;
    
    // ==================== CACHED QUERIES ====================
    private final com.badlogic.gdx.g.e pendingSyncQuery;
    /**
     * Counts rows whose 1999 equals the bound id; since 1999 is declared UNIQUE in createTables,
     * the result is 0 or 1.
     */
    private final com.badlogic.gdx.g.e allRowsQuery;
    /**
     * Selects the baseColumns set for one id; loadUser reads it with readUserFields.
     */
    private final com.badlogic.gdx.g.e selectByIdQuery;
    /**
     * Selects the allColumns set for one id; loadUserInto reads it with readExtendedUserFields.
     */
    private final com.badlogic.gdx.g.e selectByIdFullQuery;

    // ==================== CACHED STATEMENTS ====================
    public final com.badlogic.gdx.g.e deleteUserStatement;
    /**
     * An UPDATE of columns 1002–1006 for an id, so it changes nothing unless the row already
     * exists; saveRecord runs deleteUserStatement first for that reason.
     */
    private final com.badlogic.gdx.g.e upsertBasicStatement;
    /**
     * An UPDATE of 1002–1006 plus 1038 by id (seven bound values); it is public and not run inside
     * this class.
     */
    public final com.badlogic.gdx.g.e insertStatement;
    /**
     * Writes only column 1038, which readUserFields reads back into hasPhoto.
     */
    private final com.badlogic.gdx.g.e updateMembershipStatement;
    /**
     * Each setStatus statement sets one flag column and its paired timestamp column for one id:
     * One 1014/1019, Two 1015/1020, Three 1016/1021, Four 1017/1022, Five 1018/1023.
     */
    private final com.badlogic.gdx.g.e setStatusOneStatement;
    private final com.badlogic.gdx.g.e setStatusTwoStatement;
    private final com.badlogic.gdx.g.e setStatusThreeStatement;
    private final com.badlogic.gdx.g.e setStatusFourStatement;
    private final com.badlogic.gdx.g.e setStatusFiveStatement;
    /**
     * Sets 29 columns and binds the id last, 30 values in all; it leaves 1005 and the timestamp
     * columns 1019–1023 untouched.
     */
    private final com.badlogic.gdx.g.e updateAllFieldsStatement;
    /**
     * Each readCounter statement takes no bound values and counts rows whose one flag column is
     * true: One 1014, Two 1015, Three 1017, Four 1016, Five 1018.
     */
    private final com.badlogic.gdx.g.e readCounterThreeStatement;
    private final com.badlogic.gdx.g.e readCounterOneStatement;
    private final com.badlogic.gdx.g.e readCounterTwoStatement;
    private final com.badlogic.gdx.g.e readCounterFourStatement;
    private final com.badlogic.gdx.g.e readCounterFiveStatement;
    /**
     * Selects baseColumns plus 5007 from rows joined to table 5000 entries of notification type
     * VIEW, with limit and offset bound at run time.
     */
    private final com.badlogic.gdx.g.e listByRangeQuery;
    /**
     * Each list query filters on one flag column and orders by its timestamp column: One
     * 1014/1019, Two 1015/1020, Three 1017/1022, Four 1016/1021, Five 1018/1023.
     */
    private final com.badlogic.gdx.g.e listOneQuery;
    private final com.badlogic.gdx.g.e listTwoQuery;
    private final com.badlogic.gdx.g.e listThreeQuery;
    private final com.badlogic.gdx.g.e listFourQuery;
    private final com.badlogic.gdx.g.e listFiveQuery;
    /**
     * Built as a DELETE of the row for one id; it is not run inside this class.
     */
    private final com.badlogic.gdx.g.e selectAllIdsQuery;

    // ==================== USER LOADER DELEGATE ====================
    public ProfileCache userLoader;

    // ==================== CONFIGURATION ====================
    private static final int[] baseColumns = new int[] { 1999, 1002, 1003, 1004, 1005, 1006, 1013, 1014, 1015, 1016, 1017, 1018, 1019, 1020, 1021, 1022, 1023, 1024, 1038 };
    /**
     * The first 19 entries equal baseColumns, so readExtendedUserFields can reuse readUserFields
     * for positions 0–18 and then read 19–35; 1038 appears twice, and position 36 is never read.
     */
    private static final int[] allColumns = new int[] { 1999, 1002, 1003, 1004, 1005, 1006, 1013, 1014, 1015, 1016, 1017, 1018, 1019, 1020, 1021, 1022, 1023, 1024, 1038, 1009, 1010, 1011, 1012, 1025, 1026, 1027, 1028, 1029, 1030, 1031, 1032, 1033, 1034, 1035, 1036, 1037, 1038 };

    // ==================== CONSTRUCTOR ====================

    UserTable(GameScreen context, Database database) {
        this.context = context;
        this.database = database;

        // Cached statements and queries
        pendingSyncQuery = database.prepare(sqlBuilder.reset().countFrom(1000).whereCompareValue(1034, " != ", 0).whereCompareValue(1033, " != ", 0).whereEquals(1999).build(), 1);
        allRowsQuery = database.prepare(sqlBuilder.reset().countFrom(1000).whereEquals(1999).build(), 1);
        selectByIdQuery = database.prepare(sqlBuilder.reset().selectFrom(1000, baseColumns).whereEquals(1999).build(), 1);
        selectByIdFullQuery = database.prepare(sqlBuilder.reset().selectFrom(1000, allColumns).whereEquals(1999).build(), 1);
        // INSERT OR IGNORE of just the id: it creates an empty row for a new id and does nothing
        // for an existing one, thanks to the UNIQUE 1999 column.
        deleteUserStatement = database.prepare(sqlBuilder.reset().insertOrIgnoreInto(1000).insertColumns(new int[]{1999}).build(), 1);
        upsertBasicStatement = database.prepare(sqlBuilder.reset().updateTable(1000).setColumns(1002, 1003, 1004, 1005, 1006).whereEquals(1999).build(), 6);
        insertStatement = database.prepare(sqlBuilder.reset().updateTable(1000).setColumns(1002, 1003, 1004, 1005, 1006, 1038).whereEquals(1999).build(), 7);
        updateMembershipStatement = database.prepare(sqlBuilder.reset().updateTable(1000).setColumns(new int[]{1038}).whereEquals(1999).build(), 2);
        setStatusOneStatement = database.prepare(sqlBuilder.reset().updateTable(1000).setColumns(1014, 1019).whereEquals(1999).build(), 3);
        setStatusTwoStatement = database.prepare(sqlBuilder.reset().updateTable(1000).setColumns(1015, 1020).whereEquals(1999).build(), 3);
        setStatusThreeStatement = database.prepare(sqlBuilder.reset().updateTable(1000).setColumns(1016, 1021).whereEquals(1999).build(), 3);
        setStatusFourStatement = database.prepare(sqlBuilder.reset().updateTable(1000).setColumns(1017, 1022).whereEquals(1999).build(), 3);
        setStatusFiveStatement = database.prepare(sqlBuilder.reset().updateTable(1000).setColumns(1018, 1023).whereEquals(1999).build(), 3);
        updateAllFieldsStatement = database.prepare(sqlBuilder.reset().updateTable(1000).setColumns(1002, 1003, 1004, 1009, 1010, 1006, 1011, 1012, 1013, 1014, 1015, 1016, 1017, 1018, 1024, 1025, 1026, 1027, 1028, 1029, 1030, 1031, 1032, 1033, 1034, 1035, 1036, 1037, 1038).whereEquals(1999).build(), 30);
        readCounterThreeStatement = database.prepare(sqlBuilder.reset().countFrom(1000).whereCompareValue(1017, " = ", true).build(), 0);
        readCounterOneStatement = database.prepare(sqlBuilder.reset().countFrom(1000).whereCompareValue(1014, " = ", true).build(), 0);
        readCounterTwoStatement = database.prepare(sqlBuilder.reset().countFrom(1000).whereCompareValue(1015, " = ", true).build(), 0);
        readCounterFourStatement = database.prepare(sqlBuilder.reset().countFrom(1000).whereCompareValue(1016, " = ", true).build(), 0);
        readCounterFiveStatement = database.prepare(sqlBuilder.reset().countFrom(1000).whereCompareValue(1018, " = ", true).build(), 0);
        // The join matches table 1000's 1999 against 5000's 5003 and keeps only 5000 rows whose
        // 5002 equals NotificationType.VIEW.
        SqlBuilder b = sqlBuilder.reset().selectJoined(baseColumns, new int[]{5007}).appendText(" INNER JOIN ").quoteName(5000).appendText(" ON ").qualifiedName(1000, 1999).appendText(" = ").qualifiedName(5000, 5003).appendText(" AND ").qualifiedName(5000, 5002).appendText(" = ").appendValue(Notification.NotificationType.VIEW);
        // orderColumns is set on the builder before orderBy is called, pairing the single column
        // with the single flag in the boolean array.
        b.orderColumns = new int[]{ 5007 };
        listByRangeQuery = database.prepare(b.orderBy(new boolean[]{ true }).limit().offset().build(), 2);
        b = sqlBuilder.reset().selectFrom(1000, baseColumns).whereCompareValue(1014, " = ", true);
        b.orderColumns = new int[]{ 1019 };
        listOneQuery = database.prepare(b.orderBy(new boolean[]{ true }).limit().offset().build(), 2);
        b = sqlBuilder.reset().selectFrom(1000, baseColumns).whereCompareValue(1015, " = ", true);
        b.orderColumns = new int[]{ 1020 };
        listTwoQuery = database.prepare(b.orderBy(new boolean[]{ true }).limit().offset().build(), 2);
        b = sqlBuilder.reset().selectFrom(1000, baseColumns).whereCompareValue(1016, " = ", true);
        b.orderColumns = new int[]{ 1021 };
        listFourQuery = database.prepare(b.orderBy(new boolean[]{ true }).limit().offset().build(), 2);
        b = sqlBuilder.reset().selectFrom(1000, baseColumns).whereCompareValue(1017, " = ", true);
        b.orderColumns = new int[]{ 1022 };
        listThreeQuery = database.prepare(b.orderBy(new boolean[]{ true }).limit().offset().build(), 2);
        b = sqlBuilder.reset().selectFrom(1000, baseColumns).whereCompareValue(1018, " = ", true);
        b.orderColumns = new int[]{ 1023 };
        listFiveQuery = database.prepare(b.orderBy(new boolean[]{ true }).limit().offset().build(), 2);
        // Reuses the shared builder like the statements above; the result is a DELETE keyed on
        // 1999.
        selectAllIdsQuery = database.prepare(sqlBuilder.reset().deleteFrom(1000).whereEquals(1999).build(), 1);
    }

    // ==================== COUNTER OPERATIONS ====================
    
    public final void updateCounter(int userId, int counterType, long value) {
        // The list type is turned into a switch case through UserListTypeSwitch.index; e.g.
        // BLOCKED maps to 1, so setStatusOneStatement sets 1014 to true and 1019 to value. Case 3
        // uses setStatusFourStatement (1017/1022) and case 4 uses setStatusThreeStatement
        // (1016/1021), the same columns getCounter and loadUserList use for those cases. The bound
        // order true, value, userId matches flag, timestamp, id.
        com.badlogic.gdx.g.e stmt = null;
        switch (UserListTypeSwitch.index[counterType - 1]) {
            case 1: stmt = setStatusOneStatement; break;
            case 2: stmt = setStatusTwoStatement; break;
            case 3: stmt = setStatusFourStatement; break;
            case 4: stmt = setStatusThreeStatement; break;
            case 5: stmt = setStatusFiveStatement; break;
        }
        database.executeInsert(stmt, ArgArrays.argsOf3(true, value, userId));
    }

    // ==================== INSERT/UPDATE OPERATIONS ====================

    public final void saveRecord(int userId, CharSequence firstName, CharSequence lastName, CharSequence email, String city,
                        int score, long photoId, String photoUrl) {
        // The insert-or-ignore must run before the UPDATE; for a new id the UPDATE alone would
        // find no row and save nothing.
        database.executeStatement(deleteUserStatement, ArgArrays.argsOf1(userId));
        database.executeInsert(upsertBasicStatement, ArgArrays.argsOf6(firstName, lastName, email, city, score, userId));
        // The image is saved through userAnswerDao keyed by the same user id, outside this table.
        database.userAnswerDao.saveApprovedPhoto(userId, photoId, photoUrl);
    }

    public final void saveUser(UserProfile user) {
        // Values land by position, not by parameter name: firstName goes to 1002, cityName to
        // 1003, countryName to 1004, city to 1005 and age to 1006.
        ImageInfo photo = user.photos.c();
        saveRecord(user.id, user.firstName, user.cityName, user.countryName, user.city, user.age, photo.fileId, photo.mediumUrl);
    }

    public final void updateMembership(UserProfile user, boolean isSync) {
        // A transaction is opened here only when isSync is false, and endTransaction runs only if
        // beginTransaction returned true, so a call with isSync true leaves transaction handling
        // to the caller.
        boolean transactionStarted = !isSync ? database.beginTransaction("updateUserMembershipStatus") : false;
        database.executeStatement(deleteUserStatement, ArgArrays.argsOf1(user.id));
        // Bound order is value then id, matching the single set column followed by the WHERE on
        // 1999.
        database.executeInsert(updateMembershipStatement, ArgArrays.argsOf2(user.hasPhoto, user.id));
        if (transactionStarted) {
            database.endTransaction();
        }
    }

    public final void saveUserFields(UserProfile user) {
        // Ensures the row exists before the full UPDATE; the 30 values follow the setColumns order
        // in updateAllFieldsStatement, with the id last.
        database.executeStatement(deleteUserStatement, ArgArrays.argsOf1(user.id));
        database.executeInsert(updateAllFieldsStatement, ArgArrays.argsOf30(user.firstName, user.cityName, user.countryName,
                user.occupation, user.religion, user.age, Gender.toLabelCode(user.gender),
                Gender.toLabelCode(user.seeking), user.interactionDisabled, user.youInterested, user.theyInterested,
                user.match, user.favorite, user.blocked, user.lastOnlineTime, user.lastSeenTime, user.lastChatTime,
                user.responsiveness, user.bio, user.ageFrom, user.ageTo, user.countryId, user.cityId, user.longitude,
                user.latitude, user.photoCount, user.emailVerified, user.facebookVerified, user.hasPhoto, user.id));
    }

    // ==================== LOAD OPERATIONS ====================

    public final UserProfile loadUser(int userId, boolean all) {
        // Returns null when the first cursor.a() call is false; cursor.c() is called on both paths
        // before returning.
        com.badlogic.gdx.g.b cursor = Database.rawQuery(selectByIdQuery, ArgArrays.argsOf1(userId));
        if (!cursor.a()) {
            cursor.c();
            return null;
        }
        // userLoader is not set by the constructor, so it must be assigned before loadUser,
        // loadUserList or prefetch is called.
        UserProfile user = userLoader.getOrCreateProfile(userId, false, all, true);
        readUserFields(cursor, user);
        cursor.c();
        return user;
    }

    public final void loadUserInto(UserProfile user, int id) {
        // If the first cursor.a() call is false, user is left unchanged and no error is raised.
        com.badlogic.gdx.g.b cursor = Database.rawQuery(selectByIdFullQuery, ArgArrays.argsOf1(id));
        if (cursor.a()) {
            readExtendedUserFields(cursor, user);
        }
        cursor.c();
    }

    private static void readUserFields(com.badlogic.gdx.g.b cursor, UserProfile user) {
        // Positions follow baseColumns order: 0 is 1999, 1–5 are 1002–1006, 6–11 are the flags
        // 1013–1018, 12–16 are 1019–1023, 17 is 1024 and 18 is 1038.
        user.id = cursor.b(0);
        user.firstName = cursor.d(1);
        user.cityName = cursor.d(2);
        user.countryName = cursor.d(3);
        user.city = cursor.d(4);
        user.age = cursor.b(5);
        user.interactionDisabled = Database.intToBool(cursor.b(6));
        user.youInterested = Database.intToBool(cursor.b(7));
        user.theyInterested = Database.intToBool(cursor.b(8));
        user.match = Database.intToBool(cursor.b(9));
        user.favorite = Database.intToBool(cursor.b(10));
        user.blocked = Database.intToBool(cursor.b(11));
        // Positions 12–16 are the timestamp columns that updateCounter writes through the
        // setStatus statements.
        user.createdAt = cursor.c(12);
        user.updatedAt = cursor.c(13);
        user.cachedAt = cursor.c(14);
        user.viewedAt = cursor.c(15);
        user.interactedAt = cursor.c(16);
        user.lastOnlineTime = cursor.c(17);
        user.hasPhoto = Database.intToBool(cursor.b(18));
    }

    private static void readExtendedUserFields(com.badlogic.gdx.g.b cursor, UserProfile user) {
        readUserFields(cursor, user);
        // Positions 19–35 follow the tail of allColumns: 19 is 1009, 20 is 1010, 21 and 22 are the
        // gender codes, and 31 and 32 are 1033 and 1034.
        user.religion = cursor.d(20);
        user.occupation = cursor.d(19);
        user.gender = Gender.fromCode(cursor.b(21));
        user.seeking = Gender.fromCode(cursor.b(22));
        user.lastSeenTime = cursor.c(23);
        user.lastChatTime = cursor.c(24);
        user.responsiveness = cursor.b(25);
        user.bio = cursor.d(26);
        user.ageFrom = cursor.b(27);
        user.ageTo = cursor.b(28);
        user.countryId = cursor.b(29);
        user.cityId = cursor.b(30);
        user.longitude = cursor.a(31);
        user.latitude = cursor.a(32);
        user.photoCount = cursor.b(33);
        user.emailVerified = Database.intToBool(cursor.b(34));
        user.facebookVerified = Database.intToBool(cursor.b(35));
    }

    // ==================== COUNTER READ OPERATIONS ====================

    public final int getCounter(int counterType) {
        // Uses the same case numbers as updateCounter; e.g. case 3 counts rows with 1017 true, the
        // flag setStatusFourStatement sets.
        com.badlogic.gdx.g.e stmt = null;
        switch (UserListTypeSwitch.index[counterType - 1]) {
            case 1: stmt = readCounterOneStatement; break;
            case 2: stmt = readCounterTwoStatement; break;
            case 3: stmt = readCounterThreeStatement; break;
            case 4: stmt = readCounterFourStatement; break;
            case 5: stmt = readCounterFiveStatement; break;
            // Case 6 does not touch table 1000; the count comes from metaDao.countViews().
            case 6: return database.metaDao.countViews();
        }
        com.badlogic.gdx.g.b cursor = Database.rawQuery(stmt, null);
        // A result with no row yields 0.
        int count = cursor.a() ? cursor.b(0) : 0;
        cursor.c();
        return count;
    }

    /**
     * Load user list from database
     * @param type User list type
     * @param start Start index
     * @param end End index
     * @param outList Output list to populate
     */
    public final void loadUserList(int type, int start, int end, com.badlogic.gdx.utils.a_2<UserProfile> outList) {
        // The range is half-open: start 20 and end 50 give count 30, bound as limit 30 and offset
        // 20.
        int count = end - start;

        com.badlogic.gdx.g.e queryCache = null;
        switch (UserListTypeSwitch.index[type - 1]) {
            case 1: queryCache = listOneQuery; break;
            case 2: queryCache = listTwoQuery; break;
            case 3: queryCache = listThreeQuery; break;
            case 4: queryCache = listFourQuery; break;
            case 5: queryCache = listFiveQuery; break;
            case 6: loadUserListByRange(start, end, outList); return;
        }

        // Bound values go in limit, offset order, matching the limit().offset() order used when
        // the list queries were built.
        com.badlogic.gdx.g.b cursor = Database.rawQuery(queryCache, ArgArrays.argsOf2(count, start));

        int cursorCount = cursor.b();
        outList.c(cursorCount);

        while (cursor.a()) {
            int userId = cursor.b(0);
            // Profiles come from userLoader and are overwritten field by field, then
            // userAnswerDao.restorePhoto fills photo data before each is added to outList.
            UserProfile user = userLoader.getOrCreateProfile(userId, false, true, true);
            readUserFields(cursor, user);
            database.userAnswerDao.restorePhoto(user);
            outList.a(user);
        }

        cursor.c();
    }

    private void loadUserListByRange(int start, int end, com.badlogic.gdx.utils.a_2<UserProfile> outList) {

        // Same limit/offset binding as loadUserList: end minus start rows, skipping start.
        com.badlogic.gdx.g.b cursor = Database.rawQuery(listByRangeQuery, ArgArrays.argsOf2(end - start, start));
        int baseLen = baseColumns.length;
        outList.c(cursor.b());

        while (cursor.a()) {
            int userId = cursor.b(0);
            // joined column follows the base columns
            long timestamp = cursor.c(baseLen);
            UserProfile user = userLoader.getOrCreateProfile(userId, false, true, true);
            // readUserFields does not touch visitedAt, so setting it before the call is not
            // overwritten.
            user.visitedAt = timestamp;
            readUserFields(cursor, user);
            database.userAnswerDao.restorePhoto(user);
            outList.a(user);
        }

        cursor.c();
    }

    // ==================== TABLE STATIC CREATION ====================

    static void createTables(SqlBuilder b) {
        // Only appends SQL text to b; running it is left to the caller. 1001 is the AUTOINCREMENT
        // key and is never selected by the queries above.
        b.appendText("CREATE TABLE IF NOT EXISTS ").quoteName(1000);
        b.appendText("(");
        b.quoteName(1001).appendText(" INTEGER PRIMARY KEY AUTOINCREMENT, ");
        // The UNIQUE constraint on 1999 is what lets the insert-or-ignore in deleteUserStatement
        // skip existing ids.
        b.quoteName(1999).appendText(" INTEGER UNIQUE NOT NULL, ");
        b.quoteName(1002).appendText(" TEXT, ");
        b.quoteName(1003).appendText(" TEXT, ");
        b.quoteName(1004).appendText(" TEXT, ");
        b.quoteName(1005).appendText(" TEXT, ");
        b.quoteName(1006).appendText(" TINYINT, ");
        b.quoteName(1009).appendText(" TEXT, ");
        b.quoteName(1010).appendText(" TEXT, ");
        b.quoteName(1011).appendText(" TINYINT, ");
        b.quoteName(1012).appendText(" TINYINT, ");
        // The flag columns 1013–1018 default to the stored form of false, and the timestamp
        // columns 1019–1023 to 0, so a row created by the insert-or-ignore alone reads back as
        // unflagged.
        b.quoteName(1013).appendText(" TINYINT DEFAULT " + Database.boolToInt(false) + ", ");
        b.quoteName(1014).appendText(" TINYINT DEFAULT " + Database.boolToInt(false) + ", ");
        b.quoteName(1015).appendText(" TINYINT DEFAULT " + Database.boolToInt(false) + ", ");
        b.quoteName(1016).appendText(" TINYINT DEFAULT " + Database.boolToInt(false) + ", ");
        b.quoteName(1017).appendText(" TINYINT DEFAULT " + Database.boolToInt(false) + ", ");
        b.quoteName(1018).appendText(" TINYINT DEFAULT " + Database.boolToInt(false) + ", ");
        b.quoteName(1019).appendText(" BIGINT DEFAULT 0, ");
        b.quoteName(1020).appendText(" BIGINT DEFAULT 0, ");
        b.quoteName(1021).appendText(" BIGINT DEFAULT 0, ");
        b.quoteName(1022).appendText(" BIGINT DEFAULT 0, ");
        b.quoteName(1023).appendText(" BIGINT DEFAULT 0, ");
        b.quoteName(1024).appendText(" BIGINT, ");
        b.quoteName(1025).appendText(" BIGINT, ");
        b.quoteName(1026).appendText(" BIGINT, ");
        b.quoteName(1027).appendText(" TINYINT, ");
        b.quoteName(1028).appendText(" TEXT, ");
        b.quoteName(1029).appendText(" TINYINT, ");
        b.quoteName(1030).appendText(" TINYINT, ");
        b.quoteName(1031).appendText(" INTEGER, ");
        b.quoteName(1032).appendText(" INTEGER, ");
        b.quoteName(1034).appendText(" REAL, ");
        b.quoteName(1033).appendText(" REAL, ");
        b.quoteName(1035).appendText(" INTEGER, ");
        b.quoteName(1036).appendText(" TINYINT, ");
        b.quoteName(1037).appendText(" TINYINT, ");
        b.quoteName(1038).appendText(" TINYINT DEFAULT 0");
        b.appendText(");");
        // A second statement is appended to the same builder after the CREATE TABLE, separated by
        // the semicolon.
        b.appendText("CREATE UNIQUE INDEX IF NOT EXISTS userIdUniqueIndex ON ").quoteName(1000).appendText(" (").quoteName(1999);
        b.appendText(");");
    }

    static void migrateTables(int oldVersion, SqlBuilder b) {
        // Databases at version 2 or below gain column 1038 with the same TINYINT DEFAULT 0
        // definition that createTables uses.
        if (oldVersion <= 2) {
            b.appendText("ALTER TABLE ").quoteName(1000).appendText(" ADD COLUMN ").quoteName(1038).appendText(" TINYINT DEFAULT 0;");
        }
    }

    /**
     * Makes room in the profile cache for the given number of profiles about to be looked up.
     */
    public final void prefetch(int count) {
        // Forwards count to userLoader.profiles, so userLoader must already be assigned.
        userLoader.profiles.c(count);
    }
}
