/*
 * Local account store, opened under the name PrivateUserAccountSettings, holding a user id and
 * three strings: an auth token and two channel values. initDefaults(false), called from the
 * constructor, fills only absent keys; initDefaults(true) writes user id 0 and empty strings to
 * all three, clearing them.
 */
package com.fentelio.findmate.sync.prefs.local.stores;

import com.fentelio.findmate.sync.prefs.PreferenceStore;

public final class PrivateAccountSettings extends PreferenceStore {
    public enum AccountIntKey implements IntKey {
        USER_ID
    }

    public enum AccountStringKey implements StringKey {
        FMA_AUTH_TOKEN,
        PUSHER_SECURE_CHANNEL,
        PUSHER_PUBLIC_CHANNEL
    }

    public PrivateAccountSettings() {
        super("PrivateUserAccountSettings");
        initDefaults(false);
    }

    public final void initDefaults(boolean force) {
        if (force || !values.containsKey(AccountIntKey.USER_ID.toString())) {
            setUserId(0);
        }

        if (force || !values.containsKey(AccountStringKey.PUSHER_SECURE_CHANNEL.toString())) {
            setSecureChannel("");
        }

        if (force || !values.containsKey(AccountStringKey.PUSHER_PUBLIC_CHANNEL.toString())) {
            setPublicChannel("");
        }

        if (force || !values.containsKey(AccountStringKey.FMA_AUTH_TOKEN.toString())) {
            setAuthToken("");
        }
    }

    /**
     * Each setter stores its value under the key's constant name and commits right away.
     */
    public final void setUserId(int value) {
        setInt(AccountIntKey.USER_ID, value);
    }

    public final void setSecureChannel(String value) {
        setString(AccountStringKey.PUSHER_SECURE_CHANNEL, value);
    }

    public final void setPublicChannel(String value) {
        setString(AccountStringKey.PUSHER_PUBLIC_CHANNEL, value);
    }

    public final void setAuthToken(String value) {
        setString(AccountStringKey.FMA_AUTH_TOKEN, value);
    }
}
