package com.fentelio.findmate.screen.ui.userlist;

import com.fentelio.findmate.screen.ui.list.UserListType;

/**
 * Which user list a page or pager shows. The lists kept in the local users table take the values
 * of UserListType, so a page type is handed to UserTable as it is; names for the same list share
 * its value.
 */
public final class PageType {
    public static final int MY_INTERESTS = UserListType.BLOCKED;
    public static final int YOU_INTERESTED = MY_INTERESTS;
    public static final int INTERESTED_IN_ME = UserListType.NOTIFICATIONS_ON;
    public static final int THEY_INTERESTED = INTERESTED_IN_ME;
    public static final int INTERESTS = INTERESTED_IN_ME;
    public static final int FAVORITES = UserListType.BANNED;
    public static final int MATCHES = UserListType.SEARCHABLE;
    public static final int HIDDEN = MATCHES;
    public static final int BLOCKED = UserListType.DELETED;
    public static final int BLOCKED_USERS = BLOCKED;
    public static final int DELETED = BLOCKED;
    public static final int VIEWED_ME = UserListType.VIEWERS;
    public static final int VIEW = VIEWED_ME;
    /** The profiles the user viewed: kept by its screen, not in the users table. */
    public static final int MY_VIEWS = 7;
    public static final int VIEWED = MY_VIEWS;

    private PageType() {
    }
}
