package com.fentelio.findmate.cache.store;

import com.fentelio.findmate.screen.ui.list.UserListType;

/**
 * Maps user list type values to the switch cases used by {@link UserTable}.
 */
final class UserListTypeSwitch {
    /**
     * Sized to the number of UserListType values. Entries left at 0 mean the type has no mapping.
     */
    static final int[] index = new int[UserListType.values().length];

    static {
        // each mapping is skipped if its constant is missing at runtime
        try {
            // UserListType values start at 1, so each one is stored at value - 1.
            index[UserListType.BLOCKED - 1] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            index[UserListType.NOTIFICATIONS_ON - 1] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            index[UserListType.BANNED - 1] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            index[UserListType.SEARCHABLE - 1] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            index[UserListType.DELETED - 1] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            index[UserListType.VIEWERS - 1] = 6;
        } catch (NoSuchFieldError ignored) {}
    }
}
