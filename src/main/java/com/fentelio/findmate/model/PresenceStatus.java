/*
 * Presence states mapped from integer codes 1 to 4; any other code, 0 included, gives
 * NOT_AVAILABLE.
 */
package com.fentelio.findmate.model;

public enum PresenceStatus {
    ONLINE,
    AWAY,
    OFFLINE,
    MOBILE,
    NOT_AVAILABLE;

    public static PresenceStatus fromCode(int code) {
        switch (code) {
            case 1:
                return ONLINE;
            case 2:
                return AWAY;
            case 3:
                return OFFLINE;
            case 4:
                return MOBILE;
            default:
                return NOT_AVAILABLE;
        }
    }

    /**
     * A fixed 5, matching the five constants.
     */
    public static int count() {
        return 5;
    }
}
