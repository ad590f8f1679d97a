/*
 * A profile-change callback plus the code tables it uses. Change holds the codes, Type and Status
 * add other names and two more codes, 28 and 29, and Kind has one enum constant per code, so its
 * ordinal equals the code minus one.
 */
package com.fentelio.findmate.model;

/**
 * Listener of one user's profile: UserProfile.notifyListeners hands each change code to
 * onProfileChanged.
 */
public interface CardKind {

    void onProfileChanged(int change);

    /**
     * Change codes, 1-based. Names that stand for the same change share its value.
     */
    final class Change {
        /**
         * Paired names share a value: NAME is SLUG, 1, and the same goes for the other pairs; only
         * one of each pair can be a case label in a switch.
         */
        public static final int SLUG = 1;
        public static final int NAME = SLUG;
        public static final int BIRTH_DATE = 2;
        public static final int AGE = BIRTH_DATE;
        public static final int CITY = 3;
        public static final int LOCATION = CITY;
        public static final int PROFILE_TEXT = 4;
        public static final int BIO = PROFILE_TEXT;
        public static final int HEADLINE = 5;
        public static final int ANSWERS = 6;
        public static final int PRIMARY_IMAGE = 7;
        public static final int IMAGE_APPROVED = 8;
        public static final int PHOTO = 9;
        public static final int PHOTOS = 10;
        public static final int RESPONSIVENESS = 11;
        public static final int VERIFIED = 12;
        public static final int DISABLE_INTERACTION = 13;
        public static final int YOU_INTERESTED = 14;
        public static final int THEY_INTERESTED = 15;
        public static final int MATCH = 16;
        public static final int FAVORITE = 17;
        public static final int BLOCKED = 18;
        public static final int NEW_MESSAGE = 19;
        public static final int MESSAGES_UPDATED = NEW_MESSAGE;
        public static final int PRESENCE = 20;
        public static final int ONLINE_DETAILS = 21;
        public static final int TIMESTAMP = 22;
        public static final int STATUS = 23;
        public static final int ACTIONS = 24;
        public static final int DETAILS = 25;
        public static final int PREFERENCES = 26;
        public static final int TABS = 27;

        private Change() {
        }
    }

    /**
     * The change codes under the names the user list rows read.
     */
    final class Type {
        public static final int NAME = Change.NAME;
        /**
         * Type names alias Change values as they stand: SCORE is 2, INFO 3, NOTIFICATIONS 15,
         * SEARCHABLE 16 and BANNED 17.
         */
        public static final int SCORE = Change.AGE;
        public static final int INFO = Change.CITY;
        public static final int UNREAD_COUNT = Change.NEW_MESSAGE;
        /**
         * READ_COUNT, 28, comes after Change's last code, TABS at 27, and Status.REFRESH takes 29;
         * Kind ends with the matching constants.
         */
        public static final int READ_COUNT = 28;
        public static final int PRESENCE = Change.PRESENCE;
        public static final int SEARCHABLE = Change.MATCH;
        public static final int BLOCKED = Change.BLOCKED;
        public static final int BANNED = Change.FAVORITE;
        public static final int NOTIFICATIONS = Change.THEY_INTERESTED;
        public static final int STATUS = Change.STATUS;

        private Type() {
        }
    }

    final class Status {
        public static final int REFRESH = 29;

        private Status() {
        }
    }

    /**
     * What a row event (a Change value, passed on by the row's onStateChanged) concerns; its
     * 1-based value picks the constant, in Change order. The lists a row may leave: NOTIFICATION
     * (THEY_INTERESTED), HIDDEN (MATCH), FAVORITE, DELETED (BLOCKED).
     */
    enum Kind {
        /**
         * Lookup is by position: code 16 (MATCH) gives index 15, HIDDEN, and code 29 gives
         * REFRESH. Inserting or reordering a constant shifts every mapping after it, so a new code
         * is appended here and in the tables together.
         */
        SLUG, BIRTH_DATE, CITY, PROFILE_TEXT, HEADLINE, ANSWERS, PRIMARY_IMAGE, IMAGE_APPROVED, PHOTO, PHOTOS,
        RESPONSIVENESS, VERIFIED, DISABLE_INTERACTION, YOU_INTERESTED,
        /**
         * NOTIFICATION sits at index 14, matching THEY_INTERESTED = 15; HIDDEN, FAVORITE and
         * DELETED follow for 16 to 18.
         */
        NOTIFICATION,
        HIDDEN,
        FAVORITE,
        DELETED,
        NEW_MESSAGE, PRESENCE, ONLINE_DETAILS, TIMESTAMP, STATUS, ACTIONS, DETAILS, PREFERENCES, TABS, READ_COUNT, REFRESH
    }
}
