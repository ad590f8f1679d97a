/*
 * Gives each user list an int code from 1 to 7, with many more names for the same codes. values()
 * returns only codes 1 to 6, which leaves MY_VIEWS (7) out.
 */
package com.fentelio.findmate.screen.ui.list;

/**
 * The user lists, one int each; PageType is the same type under the name the list pages use. The
 * lists kept in the local users table go by their flag column: BLOCKED 1014, NOTIFICATIONS_ON 1015,
 * SEARCHABLE 1016, BANNED 1017, DELETED 1018 (misnomers: they are the users you are interested in,
 * those interested in you, matches, favorites and blocked users); VIEWERS comes from the
 * notifications table, and MY_VIEWS is kept by its screen. Values start at 1.
 */
public class UserListType {
    public static final int BLOCKED = 1;
    public static final int NOTIFICATIONS_ON = 2;
    public static final int BANNED = 3;
    public static final int SEARCHABLE = 4;
    public static final int DELETED = 5;
    public static final int VIEWERS = 6;

    public static final int MY_INTERESTS = BLOCKED;
    public static final int YOU_INTERESTED = MY_INTERESTS;
    public static final int INTERESTED_IN_ME = NOTIFICATIONS_ON;
    public static final int THEY_INTERESTED = INTERESTED_IN_ME;
    public static final int INTERESTS = INTERESTED_IN_ME;
    /**
     * Names that share a value are the same list, so FAVORITES and BANNED are both 3, and a switch
     * cannot carry both as case labels.
     */
    public static final int FAVORITES = BANNED;
    public static final int MATCHES = SEARCHABLE;
    /**
     * HIDDEN, MATCHES and SEARCHABLE are all 4.
     */
    public static final int HIDDEN = MATCHES;
    public static final int BLOCKED_USERS = DELETED;
    public static final int VIEWED_ME = VIEWERS;
    public static final int VIEW = VIEWED_ME;
    /**
     * The only code that is neither in VALUES nor an alias of a code in it.
     */
    public static final int MY_VIEWS = 7;
    public static final int VIEWED = MY_VIEWS;

    /** The lists by the time a user card shows: the time the user joined that list. */
    public static final int NEW = MY_INTERESTS;
    public static final int UPDATED = INTERESTED_IN_ME;
    public static final int LIKED = FAVORITES;
    public static final int MATCHED = MATCHES;
    public static final int MESSAGED = BLOCKED_USERS;
    public static final int RECENTLY_SEEN = VIEWED_ME;

    /**
     * Fixed order, 1 to 6; MY_VIEWS is not in it.
     */
    private static final int[] VALUES = {BLOCKED, NOTIFICATIONS_ON, BANNED, SEARCHABLE, DELETED, VIEWERS};

    /**
     * Protected, so subclasses can exist; the class itself holds only constants.
     */
    protected UserListType() {
    }

    /** The lists of the users table. */
    public static int[] values() {
        // A new copy each call, so a caller that changes the returned array leaves VALUES
        // unchanged.
        return VALUES.clone();
    }
}
