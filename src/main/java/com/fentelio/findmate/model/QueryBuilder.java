/*
 * An immutable record of one push notification's fields, with the payload's type codes. All fields
 * are final and set once in the constructor.
 */
package com.fentelio.findmate.model;

/**
 * A push notification as NotificationParser reads it from the payload: its type, the user it comes
 * from, the image it is about and the thumbnail. Notifications are grouped in the tray by user.
 */
public final class QueryBuilder {
    public final int type;
    public final int userId;
    public final long imageId;
    public final String thumb;
    public final int groupId;

    public QueryBuilder(int type, int userId, long imageId, String thumb) {
        this.type = type;
        this.userId = userId;
        this.imageId = imageId;
        this.thumb = thumb;
        // Taken from userId, not passed in, so two notifications from the same user always get
        // equal groupIds.
        this.groupId = userId;
    }

    /**
     * The "type" values of the payload.
     */
    public static final class NotificationType {
        public static final int CUSTOM = 1;
        public static final int IMAGE_APPROVED = 2;
        public static final int IMAGE_REJECTED = 3;
        public static final int ONLINE_NOW = 4;
        public static final int INTEREST = 5;
        public static final int MESSAGE = 6;

        private NotificationType() {
        }
    }

    /**
     * The types that are grouped in the tray.
     */
    public static final class Type {
        /**
         * Aliases, not new codes: INTEREST_REQUEST_CONFIRMED is 5 and MESSAGES_MESSAGE is 6, the
         * same as INTEREST and MESSAGE.
         */
        public static final int INTEREST_REQUEST_CONFIRMED = NotificationType.INTEREST;
        public static final int MESSAGES_MESSAGE = NotificationType.MESSAGE;

        private Type() {
        }
    }
}
