package com.fentelio.findmate.screen.ui.list;

/**
 * The user lists kept in the local users table, each by its flag column: BLOCKED 1014,
 * NOTIFICATIONS_ON 1015, SEARCHABLE 1016, BANNED 1017, DELETED 1018; VIEWERS comes from the
 * notifications table. Values start at 1.
 */
public final class UserListType {
    public static final int BLOCKED = 1;
    public static final int NOTIFICATIONS_ON = 2;
    public static final int BANNED = 3;
    public static final int SEARCHABLE = 4;
    public static final int DELETED = 5;
    public static final int VIEWERS = 6;

    private static final int[] VALUES = {BLOCKED, NOTIFICATIONS_ON, BANNED, SEARCHABLE, DELETED, VIEWERS};

    private UserListType() {
    }

    public static int[] values() {
        return VALUES.clone();
    }
}
