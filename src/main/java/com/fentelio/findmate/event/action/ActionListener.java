/*
 * A one-method callback for app-wide action codes, plus Action, which holds the codes, and Events,
 * which gives other names for some of them. Several names alias one value, so a receiver that
 * switches on the code can list only one name from each alias group as a case label.
 */
package com.fentelio.findmate.event.action;

/**
 * Receives the app-wide actions: session and privacy changes, profile updates, settings resets and
 * cache clearing. ProfileCache sends them to its listeners, ScreenManager to its built pages.
 */
public interface ActionListener {

    void onAction(int action);

    /**
     * Action codes, 1-based. Names that stand for the same action share its value.
     */
    final class Action {
        public static final int REFRESH = 1;
        public static final int TABS_CHANGED = 2;
        public static final int LOGGED_IN = 3;
        /**
         * SIGNED_IN is LOGGED_IN, 3; a switch with both as case labels does not compile.
         */
        public static final int SIGNED_IN = LOGGED_IN;
        public static final int LOGGED_OUT = 4;
        public static final int SIGNED_OUT = LOGGED_OUT;
        public static final int PROFILE_UPDATED = 5;
        public static final int PROFILE_LOADED = 6;
        public static final int SHOW_ONBOARDING = 7;
        public static final int MEMBERSHIP_CHANGED = 8;
        public static final int ACCOUNT_PRIVATE = 9;
        public static final int SET_PRIVATE = ACCOUNT_PRIVATE;
        public static final int ACCOUNT_PUBLIC = 10;
        public static final int SET_PUBLIC = ACCOUNT_PUBLIC;
        public static final int IDLE = 11;
        /**
         * A qualified forward reference: RESET takes CLEAR_CACHES's value, 14, so a receiver
         * cannot tell a reset from a cache clear.
         */
        public static final int RESET = Action.CLEAR_CACHES;
        public static final int SETTINGS_UPDATED = 13;
        public static final int CLEAR_CACHES = 14;
        public static final int RESET_SETTINGS = 15;
        public static final int PUBLIC_PHOTO_CHANGED = 16;
        public static final int PRIVATE_PHOTO_CHANGED = 17;
        public static final int IMAGES_CHANGED = 18;
        public static final int PRIMARY_CHANGED = 19;
        public static final int SLUG_CHANGED = 20;
        public static final int HEADLINE_CHANGED = 21;
        public static final int DESCRIPTION_CHANGED = 22;
        public static final int BIRTH_CHANGED = 23;
        public static final int CITY_CHANGED = 24;
        public static final int ANSWERS_CHANGED = 25;
        /**
         * PROFILE_REFRESHED is PROFILE_LOADED, 6, and not a new code.
         */
        public static final int PROFILE_REFRESHED = PROFILE_LOADED;

        private Action() {
        }
    }

    /**
     * The same codes under the names the side menu reads.
     */
    final class Events {
        /**
         * SESSION_CHANGED is only LOGGED_IN, 3; a logout arrives as 4, SIGNED_OUT, and not as a
         * session change.
         */
        public static final int SESSION_CHANGED = Action.LOGGED_IN;
        public static final int PROFILE_LOADED = Action.PROFILE_LOADED;
        public static final int PROFILE_UPDATED = Action.PROFILE_UPDATED;
        public static final int SIGNED_OUT = Action.LOGGED_OUT;

        private Events() {
        }
    }
}
