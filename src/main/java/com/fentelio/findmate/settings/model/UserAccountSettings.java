/*
 * Preference store of account flags for being logged in, having a private account and a Facebook
 * flag, all defaulting to false. Incoming actions switch the first two, and nothing here sets the
 * Facebook flag to true.
 */
package com.fentelio.findmate.settings.model;

import com.fentelio.findmate.sync.prefs.PreferenceStore;
import com.fentelio.findmate.event.action.ActionListener;

public final class UserAccountSettings extends PreferenceStore implements ActionListener {
    public UserAccountSettings() {
        super("UserAccountSettings");
        applyDefaults(false);
    }

    /**
     * With force true, all three flags are reset to false; otherwise only absent keys are written.
     */
    public void applyDefaults(boolean force) {
        if (force || !values.containsKey(AccountKey.LOGGED_IN.toString())) {
            setBoolean(AccountKey.LOGGED_IN, false);
        }

        if (force || !values.containsKey(AccountKey.ACCOUNT_PRIVATE.toString())) {
            setBoolean(AccountKey.ACCOUNT_PRIVATE, false);
        }

        if (force || !values.containsKey(AccountKey.ACCOUNT_IS_FACEBOOK.toString())) {
            setBoolean(AccountKey.ACCOUNT_IS_FACEBOOK, false);
        }
    }

    /**
     * Login and logout set LOGGED_IN, and private and public set ACCOUNT_PRIVATE; any other value
     * leaves the settings unchanged.
     */
    @Override
    public void onAction(int actionValue) {
        // action values are 1-based ordinals
        switch (actionValue) {
            case Action.LOGGED_IN:
                setBoolean(AccountKey.LOGGED_IN, true);
                break;
            case Action.LOGGED_OUT:
                setBoolean(AccountKey.LOGGED_IN, false);
                break;
            case Action.ACCOUNT_PRIVATE:
                setBoolean(AccountKey.ACCOUNT_PRIVATE, true);
                break;
            case Action.ACCOUNT_PUBLIC:
                setBoolean(AccountKey.ACCOUNT_PRIVATE, false);
                break;
        }
    }

    public enum AccountKey implements BoolKey {
        LOGGED_IN,
        ACCOUNT_PRIVATE,
        ACCOUNT_IS_FACEBOOK
    }
}
