/*
 * Groups the three local stores; each one is built along with the group, opening its own named
 * prefs and writing any missing defaults at once.
 */
package com.fentelio.findmate.sync.prefs.local;

import com.fentelio.findmate.sync.prefs.local.stores.AnalyticsStorage;
import com.fentelio.findmate.sync.prefs.local.stores.DeviceSettings;
import com.fentelio.findmate.sync.prefs.local.stores.PrivateAccountSettings;

public final class SettingsGroup {
    public final PrivateAccountSettings userAccount = new PrivateAccountSettings();
    public final DeviceSettings device = new DeviceSettings();
    public final AnalyticsStorage analytics = new AnalyticsStorage();
}
