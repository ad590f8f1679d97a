/*
 * Base for named key-value stores. The constructor opens prefs by name and caches its contents in
 * values; each setter writes one key and rereads that map, and getters parse from the cached map.
 * A key is stored under its toString, so enum keys are stored under their constant names.
 */
package com.fentelio.findmate.sync.prefs;

import com.badlogic.gdx.g_2;
import com.badlogic.gdx.o;

import java.util.Map;

public abstract class PreferenceStore {
    public interface BoolKey {
    }

    public interface IntKey {
    }

    public interface LongKey {
    }

    public interface StringKey {
    }

    protected o prefs;
    protected Map<String, Object> values;

    public PreferenceStore(String storeName) {
        prefs = g_2.a.a_(storeName);
        loadValues();
    }

    @SuppressWarnings("unused")
    private void loadValues() {
        readValues();

        for (Map.Entry<String, Object> entry : values.entrySet()) {
        }
    }

    /**
     * Every setter ends here, so each write is committed on its own and the cache is refreshed
     * before the next getter runs.
     */
    private void commit() {
        prefs.b();
        readValues();
    }

    @SuppressWarnings("unchecked")
    private void readValues() {
        values = (Map<String, Object>) prefs.a();
    }

    public final void setBoolean(BoolKey key, boolean value) {
        writeBoolean(key, value);
    }

    /**
     * A missing key becomes the string "null", which parses to false; only a stored value whose
     * text is "true", in any letter case, gives true.
     */
    public final boolean getBoolean(BoolKey key) {
        return Boolean.parseBoolean(String.valueOf(values.get(key.toString())));
    }

    private void writeBoolean(BoolKey key, boolean value) {
        prefs.a(key.toString(), value);
        commit();
    }

    /**
     * A missing key gives the text "null" and so a NumberFormatException; getLong behaves the same
     * way.
     */
    public final int getInt(IntKey key) {
        return Integer.parseInt(String.valueOf(values.get(key.toString())));
    }

    public final long getLong(LongKey key) {
        return Long.parseLong(String.valueOf(values.get(key.toString())));
    }

    public final String getString(StringKey key) {
        return (String) values.get(key.toString());
    }

    public final void setInt(IntKey key, int value) {
        prefs.a(key.toString(), value);
        commit();
    }

    public final void setLong(LongKey key, long value) {
        prefs.a(key.toString(), value);
        commit();
    }

    public final void setString(StringKey key, String value) {
        prefs.a(key.toString(), value);
        commit();
    }
}
