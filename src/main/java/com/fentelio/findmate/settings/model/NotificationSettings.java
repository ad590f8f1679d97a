/*
 * Preference store of three notification flags, filled with defaults at construction.
 */
package com.fentelio.findmate.settings.model;

import com.fentelio.findmate.sync.prefs.PreferenceStore;

public final class NotificationSettings extends PreferenceStore {
    public NotificationSettings() {
        super("NotificationSettings");
        applyDefaults(false);
    }

    /**
     * With force false, only keys missing from values are set, so stored choices survive; with
     * force true, all three are reset. Messages and interests default to on, and nearby defaults
     * to off.
     */
    public void applyDefaults(boolean force) {
        if (force || !values.containsKey(NotificationKey.MESSAGES.toString())) {
            setMessages(true);
        }

        if (force || !values.containsKey(NotificationKey.INTERESTS.toString())) {
            setInterests(true);
        }

        if (force || !values.containsKey(NotificationKey.NEARBY.toString())) {
            setNearby(false);
        }
    }

    public void setMessages(boolean value) {
        setBoolean(NotificationKey.MESSAGES, value);
    }

    public void setInterests(boolean value) {
        setBoolean(NotificationKey.INTERESTS, value);
    }

    public void setNearby(boolean value) {
        setBoolean(NotificationKey.NEARBY, value);
    }

    public enum NotificationKey implements BoolKey {
        MESSAGES,
        NEARBY,
        INTERESTS
    }
}
