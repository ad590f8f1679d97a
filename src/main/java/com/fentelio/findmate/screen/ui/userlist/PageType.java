/*
 * Holds constants only: the private constructor forbids instances, and BLOCKED shadows the
 * inherited field with DELETED's value, so PageType.BLOCKED and UserListType.BLOCKED hold
 * different values.
 */
package com.fentelio.findmate.screen.ui.userlist;

import com.fentelio.findmate.screen.ui.list.UserListType;

/**
 * UserListType under the name the list pages use. Only BLOCKED differs: for a page it is the
 * blocked users' list (UserListType.DELETED), not the table's misnamed BLOCKED flag.
 */
public final class PageType extends UserListType {
    public static final int BLOCKED = DELETED;

    private PageType() {
    }
}
