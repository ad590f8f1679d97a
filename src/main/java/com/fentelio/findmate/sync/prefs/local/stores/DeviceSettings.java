/*
 * Local device store holding seven last-updated timestamps, one per list, plus a first-open flag
 * and a database version number. The constructor calls initDefaults(false), which fills only keys
 * missing from the cached map; initDefaults(true), used by the settings reset, overwrites all
 * nine. Each default goes through its own setter, so it is written and committed before the next
 * check.
 */
package com.fentelio.findmate.sync.prefs.local.stores;

import com.fentelio.findmate.sync.prefs.PreferenceStore;

public final class DeviceSettings extends PreferenceStore {
    public enum FirstOpenKey implements BoolKey {
        APP_FIRST_OPEN
    }

    public enum DatabaseVersionKey implements IntKey {
        CURRENT_SQLITE_DATABASE_VERSION
    }

    /**
     * Renaming any constant here changes the stored key name, so the old value is no longer read
     * and a zero default is written on the next start.
     */
    public enum UpdatedTimestampKey implements LongKey {
        LOAD_CONVERSATIONS_LAST_UPDATED_TIMESTAMP,
        LOAD_MY_INTERESTS_LAST_UPDATED_TIMESTAMP,
        LOAD_INTERESTED_ME_LAST_UPDATED_TIMESTAMP,
        LOAD_MY_MATCHES_LAST_UPDATED_TIMESTAMP,
        LOAD_FAVORITES_LAST_UPDATED_TIMESTAMP,
        LOAD_VIEWS_LAST_UPDATED_TIMESTAMP,
        LOAD_BLOCKS_LAST_UPDATED_TIMESTAMP,
    }

    public DeviceSettings() {
        super("DeviceSettings");
        initDefaults(false);
    }

    /**
     * With force false, a fresh install writes 0 to each timestamp, true to the first-open flag
     * and 0 to the database version, while an install that already has all nine keys writes
     * nothing. The checks read values, which each commit refreshes.
     */
    public final void initDefaults(boolean force) {
        if (force || !values.containsKey(UpdatedTimestampKey.LOAD_CONVERSATIONS_LAST_UPDATED_TIMESTAMP.toString())) {
            setConversationsUpdated(0);
        }

        if (force || !values.containsKey(UpdatedTimestampKey.LOAD_MY_INTERESTS_LAST_UPDATED_TIMESTAMP.toString())) {
            setMyInterestsUpdated(0);
        }

        if (force || !values.containsKey(UpdatedTimestampKey.LOAD_INTERESTED_ME_LAST_UPDATED_TIMESTAMP.toString())) {
            setInterestedMeUpdated(0);
        }

        if (force || !values.containsKey(UpdatedTimestampKey.LOAD_MY_MATCHES_LAST_UPDATED_TIMESTAMP.toString())) {
            setMyMatchesUpdated(0);
        }

        if (force || !values.containsKey(UpdatedTimestampKey.LOAD_FAVORITES_LAST_UPDATED_TIMESTAMP.toString())) {
            setFavoritesUpdated(0);
        }

        if (force || !values.containsKey(UpdatedTimestampKey.LOAD_VIEWS_LAST_UPDATED_TIMESTAMP.toString())) {
            setViewsUpdated(0);
        }

        if (force || !values.containsKey(UpdatedTimestampKey.LOAD_BLOCKS_LAST_UPDATED_TIMESTAMP.toString())) {
            setBlocksUpdated(0);
        }

        // This is the only default that is not zero: the flag starts true.
        if (force || !values.containsKey(FirstOpenKey.APP_FIRST_OPEN.toString())) {
            setBoolean(FirstOpenKey.APP_FIRST_OPEN, true);
        }

        if (force || !values.containsKey(DatabaseVersionKey.CURRENT_SQLITE_DATABASE_VERSION.toString())) {
            setInt(DatabaseVersionKey.CURRENT_SQLITE_DATABASE_VERSION, 0);
        }
    }

    /**
     * Each timestamp setter writes one long key and commits it at once, with no batching.
     */
    public final void setConversationsUpdated(long value) {
        setLong(UpdatedTimestampKey.LOAD_CONVERSATIONS_LAST_UPDATED_TIMESTAMP, value);
    }

    public final void setMyInterestsUpdated(long value) {
        setLong(UpdatedTimestampKey.LOAD_MY_INTERESTS_LAST_UPDATED_TIMESTAMP, value);
    }

    public final void setInterestedMeUpdated(long value) {
        setLong(UpdatedTimestampKey.LOAD_INTERESTED_ME_LAST_UPDATED_TIMESTAMP, value);
    }

    public final void setMyMatchesUpdated(long value) {
        setLong(UpdatedTimestampKey.LOAD_MY_MATCHES_LAST_UPDATED_TIMESTAMP, value);
    }

    public final void setFavoritesUpdated(long value) {
        setLong(UpdatedTimestampKey.LOAD_FAVORITES_LAST_UPDATED_TIMESTAMP, value);
    }

    public final void setViewsUpdated(long value) {
        setLong(UpdatedTimestampKey.LOAD_VIEWS_LAST_UPDATED_TIMESTAMP, value);
    }

    public final void setBlocksUpdated(long value) {
        setLong(UpdatedTimestampKey.LOAD_BLOCKS_LAST_UPDATED_TIMESTAMP, value);
    }
}
