/*
 * Stores notifications in table 5000, one row per pair of type (5002) and column 5003, with every
 * statement prepared once in the constructor. Saves go through the private saveNotification, which
 * inserts the key pair if missing and then updates the whole row, relying on the unique index from
 * createTable. Column 5006 acts as the handled flag: the counts and the unhandled list filter on
 * it being false, the mark methods set it true, and every save resets it to 0. migrate and
 * createTable only append DDL to a caller's builder.
 */
package com.fentelio.findmate.cache.store;

import static com.fentelio.findmate.cache.store.ArgArrays.argsOf1;
import static com.fentelio.findmate.cache.store.ArgArrays.argsOf11;
import static com.fentelio.findmate.cache.store.ArgArrays.argsOf2;
import static com.fentelio.findmate.cache.store.ArgArrays.argsOf3;

import com.badlogic.gdx.g.e;
import com.fentelio.findmate.model.Notification;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.screen.NotificationCounter;

public final class NotificationTable {

    /**
     * This order fixes the cursor indexes for the SELECTs that use it and matches the SET order of
     * upsertStatement, from 1999 first to 5007 last.
     */
    private static final int[] COLUMNS = {
        1999, // 0: sender id
        5002, // 1: type
        5003, // 2: relevant id
        5004, // 3: viewer id
        5005, // 4: unread messages count
        5006, // 5: deleted status
        5008, // 6: notified status
        5009, // 7: message viewed notified status
        5007  // 8: updated at
    };

    private final SqlBuilder builder = Database.builder;
    public final GameScreen screen;
    public final NotificationCounter counter;
    public final Database database;
    private final e countUnhandledStatement;
    private final e sumUnreadStatement;
    public final e unhandledListStatement;
    private final e messageCountStatement;
    private final e markHandledStatement;
    private final e markAllUnnotifiedStatement;
    private final e markAllHandledStatement;
    public final e markByTypeStatement;
    private final e insertKeyStatement;
    private final e upsertStatement;
    private final e countViewsStatement;
    private final e countByTypeStatement;

    NotificationTable(GameScreen gameScreen, Database dbHelper) {
        screen = gameScreen;
        counter = screen.startup;
        database = dbHelper;
        // Counts rows still unhandled, meaning 5006 is false; the value is written into the SQL,
        // so no argument is bound.
        countUnhandledStatement = database.prepare(
            builder.reset()
                .countFrom(5000)
                .whereCompareValue(
                    5006,
                    " = ",
                    false)
                .build(), 0);
        // Sums the stored 5005 counts of unhandled MESSAGE rows, so two unhandled message rows
        // holding 3 and 2 give 5. Other saves store 1 in 5005, so without the type filter each of
        // them would add 1.
        sumUnreadStatement = database.prepare(this.builder.reset()
            .appendText("SELECT SUM(").quoteName(5005)
            .appendText(") FROM ").quoteName(5000)
            .whereCompareValue(
                5006,        // deleted status
                " = ",
                false)
            .whereCompareValue(
                5002,            // type
                " = ",
                Notification.NotificationType.MESSAGE)
            .build(), 0);
        // Unhandled rows are ordered by 5009 and then 5007; limit and offset stay as placeholders,
        // which is why each query binds 2 values.
        SqlBuilder unhandledQuery = builder.reset()
            .selectFrom(5000, COLUMNS)
            .whereCompareValue(
                5006,        // deleted status
                " = ",
                false);
        unhandledQuery.orderColumns = new int[]{5009, 5007};
        unhandledListStatement = database.prepare(unhandledQuery
            .orderBy(true, true)
            .limit()
            .offset()
            .build(), 2);
        messageCountStatement = database.prepare(
            builder.reset()
                .selectFrom(5000, COLUMNS)
                .whereCompareValue(
                    5002,                                          // type
                    " = ",
                    Notification.NotificationType.MESSAGE)
                .whereEquals(1999)                                 // 0
                .build(), 1);
        // Binds the new 5006 value first and then the type and 5003 pair, the order markHandled
        // uses.
        markHandledStatement = database.prepare(
            builder.reset()
                .updateTable(5000)
                .setColumns(5006) // 0
                .whereEqualsPair(5002, 5003)
                .build(), 3);
        // Only touches rows whose 5008 is still false; markAllHandled(false) uses it.
        markAllUnnotifiedStatement = database.prepare(
            builder.reset()
                .updateTable(5000)
                .setColumns(5006) // 0
                .whereCompareValue(
                    5008,             // notified status
                    " = ",
                    false)
                .build(), 1);
        // No WHERE clause, so it sets 5006 on every row of the table.
        markAllHandledStatement = database.prepare(
            builder.reset()
                .updateTable(5000)
                .setColumns(5006) // 0
                .build(), 1);
        markByTypeStatement = database.prepare(
            builder.reset()
                .updateTable(5000)
                .setColumns(5006)
                .whereEquals(5002)
                .build(), 2);
        // Key half of the upsert: insert-or-ignore of (5002, 5003), a no-op when the unique index
        // already holds that pair.
        insertKeyStatement = database.prepare(
            builder.reset()
                .insertOrIgnoreInto(5000)
                .insertColumns(
                    5002, // 0
                    5003 // 1
                ).build(), 2);
        // Rewrites all nine COLUMNS values on the row matching the key; 9 SET values plus 2 WHERE
        // values give the 11 bound arguments.
        upsertStatement = database.prepare(
            builder.reset()
                .updateTable(5000)
                .setColumns(
                    1999, // 0
                    5002, // 1
                    5003, // 2
                    5004, // 3
                    5005, // 4
                    5006, // 5
                    5008, // 6
                    5009, // 7
                    5007 // 8
                )
                .whereEqualsPair(5002, 5003)
                .build(), 11);
        // Counts VIEW rows whether handled or not, unlike countByTypeStatement, which also
        // requires 5006 to be false.
        countViewsStatement = database.prepare(
            builder.reset()
                .countFrom(5000)
                .whereCompareValue(
                    5002,
                    " = ",
                    Notification.NotificationType.VIEW)
                .build(), 0);
        countByTypeStatement = database.prepare(
            builder.reset()
                .countFrom(5000)
                .whereEquals(5002)                   // 0
                .whereCompareValue(
                    5006,         // deleted status
                    "= ",
                    false)
                .build(), 1);
    }

    /**
     * @return number of unhandled notifications
     */
    public final int countUnhandled() {
        return Database.queryFirstInt(countUnhandledStatement, null);
    }

    public final int countUnread() {
        return Database.queryFirstInt(sumUnreadStatement, null);
    }

    final int countViews() {
        return Database.queryFirstInt(countViewsStatement, null);
    }

    /**
     * Counts unhandled rows of one type, binding the type as the only argument.
     */
    public final int countUnhandledByType(Notification.NotificationType type) {
        new StringBuilder("getTotalUnhandledCount for: ").append(type);
        return Database.queryFirstInt(countByTypeStatement, argsOf1(type));
    }

    /**
     * Stores an INTEREST row keyed by recipientId: recipientId goes to 1999 and 5003, 5004 gets 0,
     * 5005 gets 1 and messageId lands in 5007. The notified flag fills the transaction parameter,
     * so true means no transaction is opened here.
     */
    public final void saveInterest(int recipientId, long messageId, boolean notified) {
        saveNotification(
            recipientId,                // 0
            recipientId,   // 1
            0,                          // 2
            Notification.NotificationType.INTEREST,                   // 3
            1,                          // 4
            false,                      // 5
            0,                          // 6
            messageId,               // 7
            notified);                  // 8
    }

    /**
     * Same shape as saveInterest, but for VIEW: the row is keyed by viewerId and viewId is stored
     * in 5007, and notified again fills the transaction parameter.
     */
    public final void saveView(int viewerId, long viewId, boolean notified) {
        saveNotification(
            viewerId,                 // 0
            viewerId,    // 1
            0,                          // 2
            Notification.NotificationType.VIEW,                       // 3
            1,                          // 4
            false,                      // 5
            0,                          // 6
            viewId,                     // 7
            notified);             // 8
    }

    /**
     * Keys the MESSAGE row by senderId, so each sender keeps one row that later messages
     * overwrite. messageId goes to 5004 and the count from recordDao goes to 5005, and the method
     * returns that same count.
     */
    public final int saveMessage(int senderId, long messageId, long updatedAt, boolean notified) {
        int counter = database.recordDao.getFriendsNotReadCount(senderId);
        saveNotification(
            senderId,                 // 0
            senderId,    // 1
            messageId,                  // 2
            Notification.NotificationType.MESSAGE,                    // 3
            counter,                    // 4
            false,                      // 5
            0,                          // 6
            updatedAt,                  // 7
            notified);             // 8
        return counter;
    }

    /**
     * Sets 5006 true on the single row keyed by type and relevantId; with no such row nothing
     * changes.
     */
    public final void markHandled(long relevantId, Notification.NotificationType type) {
        database.executeInsert(
            markHandledStatement,
            argsOf3(
                true,
                type,
                relevantId));
    }

    /**
     * true marks every row handled; false marks only rows whose 5008 is still false and leaves
     * rows already flagged in 5008 as they are.
     */
    public final void markAllHandled(boolean notified) {
        if (notified) {
            database.executeInsert(
                markAllHandledStatement,
                argsOf1(true));
        } else {
            database.executeInsert(
                markAllUnnotifiedStatement,
                argsOf1(true));
        }
    }

    /**
     * Keys the row by type and relevantId with sender 0 and 5005 set to 1, while notified goes to
     * 5008 and unreadMessages to 5009 through the private overload. It passes false for
     * transaction, so it always tries to open its own transaction.
     */
    public final void saveNotification(Notification.NotificationType type, long relevantId,
                                       int unreadMessages, boolean notified, long updatedAt) {
        saveNotification(
            0,                  // 0
            relevantId,       // 1
            0,                  // 2
            type,               // 3
            1,                  // 4
            notified,           // 5
            unreadMessages,     // 6
            updatedAt,          // 7
            false);        // 8
    }

    /**
     * Parameters map to columns as follows: senderId to 1999, viewerId to 5003 (a key column),
     * relevantId to 5004, unreadMessages to 5005, deleted to 5008, messageCount to 5009 and
     * updatedAt to 5007.
     */
    private void saveNotification(int senderId, long viewerId, long relevantId,
                                  Notification.NotificationType type, int unreadMessages, boolean deleted,
                                  int messageCount, long updatedAt, boolean transaction) {
        // When transaction is true the caller's context is used; otherwise a transaction is begun
        // here and ended only if beginTransaction returned true.
        boolean isRootTransaction = !transaction && database.beginTransaction("execSaveNotification");
        // This must come before the update, because without a key row the UPDATE would match
        // nothing and the notification would not be stored.
        database.executeStatement(insertKeyStatement, argsOf2(
            type,               // 0
            viewerId));      // 1

        // Index 5 always binds 0 into 5006, so saving an existing notification again makes it
        // unhandled again; the last two values repeat type and viewerId for the WHERE clause.
        database.executeInsert(upsertStatement,
            argsOf11(
                senderId,                               // 0
                type,                                   // 1
                viewerId,                            // 2
                relevantId,                         // 3
                unreadMessages,                         // 4
                Database.boolToInt(false),                  // 5
                Database.boolToInt(deleted),                // 6
                messageCount,                           // 7
                updatedAt,                          // 8
                type,                                   // 9
                viewerId));                      // 10
        if (isRootTransaction) {
            database.endTransaction();
        }
    }

    /**
     * Databases at version 1 or lower get columns 5008 and 5009 with default 0. createTable
     * already declares both, so running this on a table built by it would make ADD COLUMN fail on
     * the duplicate names.
     */
    static void migrate(int fromVersion, SqlBuilder builder) {
        if (fromVersion <= 1) {
            builder
                .appendText("ALTER TABLE ").quoteName(5000)
                .appendText(" ADD COLUMN ").quoteName(5008).appendText(" TINYINT DEFAULT 0;");
            builder
                .appendText("ALTER TABLE ").quoteName(5000)
                .appendText(" ADD COLUMN ").quoteName(5009).appendText(" TINYINT DEFAULT 0;");
        }
    }

    static void createTable(SqlBuilder builder) {
        builder
            .appendText("CREATE TABLE IF NOT EXISTS ").quoteName(5000).appendText("(")
            .quoteName(5001).appendText(" INTEGER PRIMARY KEY AUTOINCREMENT, ") // primary key
            .quoteName(1999).appendText(" INTEGER, ") // sender id
            .quoteName(5002).appendText(" TINYINT, ") // type
            .quoteName(5003).appendText(" BIGINT, ") // relevant id
            .quoteName(5004).appendText(" BIGINT, ") // viewer id
            .quoteName(5005).appendText(" TINYINT, ") // unread messages count
            .quoteName(5006).appendText(" TINYINT DEFAULT 0, ") // deleted status
            .quoteName(5008).appendText(" TINYINT DEFAULT 0, ") // notified status
            .quoteName(5009).appendText(" TINYINT DEFAULT 0, ") // message viewed notified status
            .quoteName(5007).appendText(" BIGINT"); // updated at
        builder.appendText(");");
        // This unique index on (5002, 5003) is what makes insertKeyStatement ignore an existing
        // pair, so every UPDATE by that pair targets at most one row.
        builder.appendText("CREATE UNIQUE INDEX IF NOT EXISTS notificationTypeAndRelevantIdIndex ON ")
            .quoteName(5000).appendText(" (").quoteName(5002).appendText(", ")
            .quoteName(5003).appendText(");");
    }

}
