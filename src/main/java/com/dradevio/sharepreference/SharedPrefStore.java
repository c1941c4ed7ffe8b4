package com.dradevio.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

/**
 * SharedPreferences kept in a JSON file (JsonPrefsStore) of the owner's directory. Subclasses call
 * initPreferences with the file name and handler before use; edits go through SharedPrefsEditor.
 */
public class SharedPrefStore implements SharedPreferences {
    private final Context context;
    private JsonPrefsStore store;

    public SharedPrefStore(Context context) {
        this.context = context;
    }

    protected void initPreferences(String fileName, PrefsHandler handler) {
        store = new JsonPrefsStore(context, fileName, handler);
        store.load();
    }

    public void putString(String key, String value) {
        edit().putString(key, value).commit();
    }

    public void remove(String key) {
        edit().remove(key).commit();
    }

    @Override
    public Map<String, ?> getAll() {
        return store.getAll();
    }

    private Object value(String key) {
        return store.getValue(key);
    }

    @Override
    public String getString(String key, String defValue) {
        Object v = value(key);
        return v == null ? defValue : String.valueOf(v);
    }

    @Override
    public Set<String> getStringSet(String key, Set<String> defValues) {
        return defValues;
    }

    @Override
    public int getInt(String key, int defValue) {
        Object v = value(key);
        return v instanceof Number ? ((Number) v).intValue() : defValue;
    }

    @Override
    public long getLong(String key, long defValue) {
        Object v = value(key);
        return v instanceof Number ? ((Number) v).longValue() : defValue;
    }

    @Override
    public float getFloat(String key, float defValue) {
        Object v = value(key);
        return v instanceof Number ? ((Number) v).floatValue() : defValue;
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        Object v = value(key);
        return v instanceof Boolean ? (Boolean) v : defValue;
    }

    @Override
    public boolean contains(String key) {
        return store.contains(key);
    }

    @Override
    public Editor edit() {
        return new SharedPrefsEditor(store);
    }

    /** Changes are not announced: listeners are not kept. */
    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
    }
}
