// Stand-in for Tencent MMKV (com.tencent:mmkv needs libmmkv.so): a key-value store kept in memory for the process,
// one instance per id; the process mode and crypt key are accepted and not used; initialize only records the root folder.
package com.tencent.mmkv;

import android.content.SharedPreferences;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MMKV {
    private static final String DEFAULT_ID = "mmkv.default";
    private static final Map<String, MMKV> INSTANCES = new HashMap<>();
    private final Map<String, Object> values = new LinkedHashMap<>();

    private static String rootDir;

    private MMKV() {}

    /** Default root: the app's files folder + "/mmkv". Returns the root. */
    public static String initialize(android.content.Context context) {
        return initialize(context, context.getFilesDir().getAbsolutePath() + "/mmkv");
    }

    public static String initialize(android.content.Context context, String root) {
        rootDir = root;
        return root;
    }

    public static MMKV defaultMMKV() { return mmkvWithID(DEFAULT_ID); }

    public static MMKV defaultMMKV(int mode, String cryptKey) { return mmkvWithID(DEFAULT_ID); }

    public static MMKV mmkvWithID(String id, int mode, String cryptKey) { return mmkvWithID(id); }

    public static synchronized MMKV mmkvWithID(String id) {
        MMKV kv = INSTANCES.get(id);
        if (kv == null) {
            kv = new MMKV();
            INSTANCES.put(id, kv);
        }
        return kv;
    }

    @SuppressWarnings("unchecked")
    private synchronized <T> T get(String key, Class<T> type, T defaultValue) {
        Object v = values.get(key);
        return type.isInstance(v) ? (T) v : defaultValue;
    }

    private synchronized boolean put(String key, Object value) {
        if (value == null) values.remove(key); else values.put(key, value);
        return true;
    }

    public synchronized String[] allKeys() { return values.keySet().toArray(new String[0]); }

    public synchronized void clear() { values.clear(); }

    public synchronized long count() { return values.size(); }

    public boolean getBoolean(String key, boolean defaultValue) { return get(key, Boolean.class, defaultValue); }

    public byte[] decodeBytes(String key, byte[] defaultValue) { return get(key, byte[].class, defaultValue); }

    public double decodeDouble(String key, double defaultValue) { return get(key, Double.class, defaultValue); }

    public float getFloat(String key, float defaultValue) { return get(key, Float.class, defaultValue); }

    public int getInt(String key, int defaultValue) { return get(key, Integer.class, defaultValue); }

    public long getLong(String key, long defaultValue) { return get(key, Long.class, defaultValue); }

    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) { return get(key, tClass, null); }

    public String getString(String key, String defaultValue) { return get(key, String.class, defaultValue); }

    @SuppressWarnings("unchecked")
    public Set<String> decodeStringSet(String key, Set<String> defaultValue) {
        Set<String> v = get(key, Set.class, null);
        return v == null ? defaultValue : new HashSet<>(v);
    }

    public int importFromSharedPreferences(SharedPreferences preferences) {
        Map<String, ?> all = preferences.getAll();
        for (Map.Entry<String, ?> e : all.entrySet()) {
            Object v = e.getValue();
            put(e.getKey(), v instanceof Set ? new HashSet<>((Set<?>) v) : v);
        }
        return all.size();
    }

    public MMKV putBoolean(String key, boolean value) { put(key, value); return this; }

    public MMKV putFloat(String key, float value) { put(key, value); return this; }

    public MMKV putInt(String key, int value) { put(key, value); return this; }

    public MMKV putLong(String key, long value) { put(key, value); return this; }

    public MMKV putString(String key, String value) { put(key, value); return this; }

    public boolean encode(String key, byte[] value) { return put(key, value == null ? null : value.clone()); }

    public boolean encode(String key, double value) { return put(key, value); }

    public boolean encode(String key, Parcelable value) { return put(key, value); }

    public boolean encode(String key, Set<String> value) { return put(key, value == null ? null : new HashSet<>(value)); }

    public synchronized void removeValueForKey(String key) { values.remove(key); }

    public synchronized void removeValuesForKeys(String[] keys) {
        for (String k : keys) values.remove(k);
    }
}
