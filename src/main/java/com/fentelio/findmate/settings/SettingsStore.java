/*
 * Groups the account, profile and notification preference stores in one object. Actions it
 * receives are passed only to the account settings, so the profile and notification settings never
 * see them.
 */
package com.fentelio.findmate.settings;

import com.fentelio.findmate.event.action.ActionListener;
import com.fentelio.findmate.settings.model.NotificationSettings;
import com.fentelio.findmate.settings.model.UserAccountSettings;
import com.fentelio.findmate.settings.model.UserProfileSettings;

public final class SettingsStore implements ActionListener {
    public final UserAccountSettings userAccount = new UserAccountSettings();
    public final UserProfileSettings userProfile = new UserProfileSettings();
    public final NotificationSettings notifications = new NotificationSettings();

    @Override
    public void onAction(int actionValue) {
        userAccount.onAction(actionValue);
    }
}
