/*
 * Owns the session store and the local settings group and relays each action to the session store.
 * On RESET_SETTINGS it also forces defaults into three session stores and into the local account
 * and device stores, leaving local analytics untouched.
 */
package com.fentelio.findmate.sync.prefs;

import com.fentelio.findmate.event.action.ActionListener;
import com.fentelio.findmate.sync.prefs.local.SettingsGroup;
import com.fentelio.findmate.settings.SettingsStore;

public final class PreferenceHub implements ActionListener {
    public final SettingsStore session = new SettingsStore();
    public final SettingsGroup settings = new SettingsGroup();

    @Override
    public final void onAction(int event) {
        session.onAction(event);

        if (event == Action.RESET_SETTINGS) {
            session.userAccount.applyDefaults(true);
            session.userProfile.applyDefaults(true);
            session.notifications.applyDefaults(true);
            settings.userAccount.initDefaults(true);
            settings.device.initDefaults(true);
        }
    }
}
