/*
 * Integer ids for analytics events, grouped by area and numbered from 1 to 114 without gaps, each
 * group starting where the one before it ended. Listeners and dialogs take these values;
 * ProfileMenu, for instance, tags its options with CLICK, report and BACK and its dialog with
 * MENU. Because consumers work with the value less one, the numbers themselves are the contract,
 * and renumbering changes what gets stored.
 */
package com.fentelio.findmate.data.analytics.event.screen;

/**
 * Ids of the screens, popups and buttons whose use is logged to analytics. They start at 1:
 * every consumer stores or logs id - 1, and 0 means "no event".
 */
public final class Screens {

    // Screens shown by ScreenManager
    public static final int WELCOME_NOT_SIGNED_IN = 1;
    /**
     * Values rise by one down the list, so inserting a constant would shift every later id, and
     * with it the id - 1 stored for each.
     */
    public static final int ONBOARDING = 2;
    public static final int SETTINGS = 3;
    public static final int SETTINGS_ACCOUNT = 4;
    public static final int SETTINGS_NOTIFICATIONS = 5;
    public static final int SETTINGS_DELETE_PROFILE = 6;
    public static final int PROFILE = 7;
    public static final int PROFILE_BASICS = 8;
    public static final int PROFILE_PHOTOS = 9;
    public static final int SEARCH = 10;
    public static final int SHUFFLE = 11;
    public static final int CHATLIST = 12;
    public static final int CHAT = 13;
    public static final int INTERESTS = 14;
    public static final int FAVORITES = 15;
    public static final int VIEWS = 16;

    // Home menu and sign-in
    public static final int HOME = 17;
    /**
     * The count carries on across group headers: HOME is 17, right after VIEWS, and MESSAGES is
     * 18.
     */
    public static final int MESSAGES = 18;
    public static final int SIGN_IN = 19;
    public static final int SIGN_OUT = 20;
    /**
     * The _ID suffix marks nothing special; these are plain ids like the rest.
     */
    public static final int LOGIN_SCREEN_ID = 21;
    public static final int SUBMIT_ACTION_ID = 22;
    public static final int CANCEL_ACTION_ID = 23;
    public static final int TAP_ACTION_ID = 24;

    // Own profile and settings
    public static final int VIEW_PROFILE = 25;
    public static final int EDIT_DISPLAY_NAME = 26;
    public static final int EDIT_HEADLINE = 27;
    public static final int EDIT_DESCRIPTION = 28;
    public static final int EDIT_LOCATION = 29;
    public static final int EDIT_BASICS = 30;
    public static final int EDIT_PHOTOS = 31;
    public static final int EDIT_ANSWER = 32;
    public static final int PRIVACY_POLICY = 33;
    public static final int TERMS_AND_CONDITIONS = 34;
    public static final int EDIT_PROFILE_FIELD = 35;
    public static final int EDIT_PROFILE_FIELD_SAVE = 36;
    public static final int EDIT_PROFILE_FIELD_CANCEL = 37;

    // Account settings
    public static final int SETTING_TOGGLE = 38;
    /**
     * SETTING_TOGGLE, INTERESTS_TOGGLE and NEARBY_TOGGLE are three separate ids, so each is logged
     * as its own event.
     */
    public static final int INTERESTS_TOGGLE = 39;
    public static final int NEARBY_TOGGLE = 40;
    public static final int DELETE_ACCOUNT = 41;
    public static final int DELETE_CONFIRM_DIALOG = 42;
    public static final int DELETE_COUNTDOWN_TAP = 43;
    public static final int DELETE_LINK = 44;
    public static final int SET_PRIVATE = 45;
    /**
     * CANCEL (46) is not CANCEL_ACTION_ID (23); similar names do not share a value in this class.
     */
    public static final int CANCEL = 46;

    // Photo upload
    public static final int BACK_UPLOAD_OPTIONS = 47;
    public static final int UPLOAD_SELECTION = 48;
    public static final int GALLERY_UPLOAD = 49;
    public static final int CAMERA_UPLOAD = 50;
    public static final int FACEBOOK_UPLOAD = 51;
    public static final int PHOTO_CARD = 52;
    public static final int PHOTO_PICKER_SUBMIT = 53;

    // Search
    public static final int FILTERS = 54;
    public static final int SORT = 55;
    public static final int FILTER_DIALOG = 56;
    public static final int FILTER_COUNTRY_FIELD = 57;
    public static final int COUNTRY_PICKER = 58;
    public static final int FILTER_CLEAR_COUNTRY = 59;
    public static final int FILTER_APPLY = 60;
    public static final int FILTER_CLOSE = 61;
    public static final int FILTER_SUMMARY = 62;
    public static final int USER_LIST_ITEM = 63;

    // Welcome screen
    public static final int FACEBOOK_LOGIN = 64;
    public static final int USERNAME_LOGIN = 65;
    public static final int LOOK_AROUND = 66;
    public static final int GET_STARTED = 67;

    // Chat
    public static final int SEND_BUTTON = 68;
    public static final int PICTURE_BUTTON = 69;
    public static final int CAMERA_BUTTON = 70;
    public static final int OWN_MESSAGE = 71;
    public static final int OTHER_MESSAGE = 72;
    public static final int NEW_MESSAGES_BANNER = 73;
    /**
     * Lower-case names such as chatTap are constants like the others and take the next numbers in
     * the sequence.
     */
    public static final int chatTap = 74;
    public static final int tapSound = 75;
    public static final int TRY_AGAIN = 76;
    public static final int COPY_TEXT = 77;
    public static final int DELETE_MESSAGE = 78;

    // Profile viewer
    public static final int PHOTO_VIEWER = 79;
    public static final int PHOTO_CENTER = 80;
    public static final int PHOTO_NEXT = 81;
    public static final int PHOTO_PREV = 82;
    public static final int PROFILE_PHOTO = 83;
    public static final int ABOUT_SOUND = 84;
    public static final int CHAT_SOUND = 85;
    /**
     * photoViewer (86) is not PHOTO_VIEWER (79); passing one for the other logs a different event,
     * stored as 85 instead of 78.
     */
    public static final int photoViewer = 86;
    public static final int report = 87;
    public static final int reportAcknowledged = 88;

    // Onboarding
    public static final int nearbyCity = 89;
    public static final int locationNo = 90;
    public static final int locationYes = 91;
    public static final int cityConfirm = 92;
    public static final int cityCancel = 93;
    public static final int nearbyCitiesNo = 94;
    public static final int basicDetailsSubmit = 95;
    public static final int displayNameSubmit = 96;
    public static final int CITY_CLEAR = 97;
    public static final int CITY_SELECT = 98;

    // Top bar, notifications and popups
    public static final int MENU = 99;
    public static final int BACK = 100;
    public static final int NOTIFICATIONS = 101;
    /**
     * notifications (102) and NOTIFICATIONS (101) likewise differ in case and in value.
     */
    public static final int notifications = 102;
    public static final int clearAll = 103;
    public static final int APP_NOTIFICATION = 104;
    public static final int MESSAGE_NOTIFICATION = 105;
    public static final int INTEREST_NOTIFICATION = 106;
    public static final int VIEW_NOTIFICATION = 107;
    public static final int POPUP_BACKGROUND = 108;
    public static final int SELECTION_DIALOG = 109;

    // Other
    public static final int PINE_CREDITS = 110;
    /**
     * subscription, swipeHint and closeButton are used as named, with ids 111 to 113.
     */
    public static final int subscription = 111;
    public static final int swipeHint = 112;
    public static final int closeButton = 113;
    /**
     * CLICK is the highest id and is stored as 113; a new id added after it as 115 leaves every
     * existing value unchanged.
     */
    public static final int CLICK = 114;
}
