/*
 * Preference store of profile data: a phone number stored as a long, a verified flag, and a birth
 * date kept as three int keys. Defaults write zeros and false, and a birth year of 0 marks the
 * date as unset, which commit reports.
 */
package com.fentelio.findmate.settings.model;

import com.fentelio.findmate.sync.prefs.PreferenceStore;
import com.fentelio.findmate.model.SimpleDate;

public final class UserProfileSettings extends PreferenceStore {
    public UserProfileSettings() {
        super("UserProfileSettings");
        applyDefaults(false);
    }

    public void applyDefaults(boolean force) {
        if (force || !values.containsKey(PhoneNumberKey.PHONE_NUMBER.toString())) {
            setPhoneNumber(0);
        }

        // Only BIRTH_YEAR is checked, but then all three birth keys are written as 0.
        if (force || !values.containsKey(BirthKey.BIRTH_YEAR.toString())) {
            setBirthDate(0, 0, 0);
        }

        if (force || !values.containsKey(ProfileFlagKey.PHONE_NUMBER_VERIFIED.toString())) {
            setPhoneNumberVerified(false);
        }
    }

    private void setBirthYear(int value) {
        super.setInt(BirthKey.BIRTH_YEAR, value);
    }

    private void setBirthMonth(int value) {
        super.setInt(BirthKey.BIRTH_MONTH, value);
    }

    private void setBirthDay(int value) {
        super.setInt(BirthKey.BIRTH_DAY, value);
    }

    /**
     * Writes the year, month and day as separate keys, with one set call each.
     */
    public void setBirthDate(int year, int month, int day) {
        setBirthYear(year);
        setBirthMonth(month);
        setBirthDay(day);
    }

    /**
     * Converts the stored month int through SimpleDate.Month.of; the year and day are not read.
     */
    public SimpleDate.Month loadValues() {
        return SimpleDate.Month.of(getInt(BirthKey.BIRTH_MONTH));
    }

    public void setPhoneNumber(long value) {
        setLong(PhoneNumberKey.PHONE_NUMBER, value);
    }

    public void setPhoneNumberVerified(boolean value) {
        setBoolean(ProfileFlagKey.PHONE_NUMBER_VERIFIED, value);
    }

    /**
     * Returns true once a non-zero birth year is stored, and false after defaults, since they
     * write 0.
     */
    public boolean commit() {
        return getInt(BirthKey.BIRTH_YEAR) != 0;
    }

    public enum BirthKey implements IntKey {
        BIRTH_YEAR,
        BIRTH_MONTH,
        BIRTH_DAY
    }

    public enum ProfileFlagKey implements BoolKey {
        PHONE_NUMBER_VERIFIED
    }

    private enum PhoneNumberKey implements LongKey {
        PHONE_NUMBER
    }
}
