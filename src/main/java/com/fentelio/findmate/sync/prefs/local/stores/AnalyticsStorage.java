/*
 * Local analytics store that, on construction, seeds two string keys, a counter and two flags only
 * where the key is absent, so stored values are never overwritten. Unlike the other local stores
 * it offers no forced reset.
 */
package com.fentelio.findmate.sync.prefs.local.stores;

import com.badlogic.gdx.utils.af;
import com.fentelio.findmate.sync.prefs.PreferenceStore;

public final class AnalyticsStorage extends PreferenceStore {
    private static final af json = new af();

    public AnalyticsStorage() {
        super("AnalyticsStorage");

        // On first run these checks write "", 0 and false, each committed separately; later runs
        // keep whatever is stored.
        if (!values.containsKey(AnalyticsKey.ANALYTICS_STASH.toString())) {
            setString(AnalyticsKey.ANALYTICS_STASH, "");
        }

        if (!values.containsKey(LogCounterKey.ANALYTICS_LOG_COUNT.toString())) {
            setInt(LogCounterKey.ANALYTICS_LOG_COUNT, 0);
        }

        if (!values.containsKey(AnalyticsKey.INSTALL_REFERRER.toString())) {
            setString(AnalyticsKey.INSTALL_REFERRER, "");
        }

        if (!values.containsKey(ReferrerFlag.SUBMITTED_INSTALL_REFERRER.toString())) {
            setBoolean(ReferrerFlag.SUBMITTED_INSTALL_REFERRER, false);
        }

        if (!values.containsKey(ReferrerFlag.SUBMITTED_APP_FIRST_OPEN_INSTALL_REFERRER.toString())) {
            setBoolean(ReferrerFlag.SUBMITTED_APP_FIRST_OPEN_INSTALL_REFERRER, false);
        }
    }

    public enum AnalyticsKey implements StringKey {
        ANALYTICS_STASH,
        INSTALL_REFERRER
    }

    /**
     * Private, so the counter key can only be named inside this class.
     */
    private enum LogCounterKey implements IntKey {
        ANALYTICS_LOG_COUNT
    }

    public enum ReferrerFlag implements BoolKey {
        SUBMITTED_APP_FIRST_OPEN_INSTALL_REFERRER,
        SUBMITTED_INSTALL_REFERRER
    }
}
