package com.alvirel.common.kv;

import android.content.Context;
import android.content.SharedPreferences;

import com.alvirel.common.CipherHelper;

/**
 * A named key-value store (SharedPreferences of that name; "default_kv" when unnamed). The "secret"
 * values are kept AES-encrypted through CipherHelper.
 */
public class BaseKvStore implements kv.KeyValueStore {
    private static final String SECRET_KEY = "YOUR_CACHE_KEY16";

    protected final Context context;
    private final SharedPreferences prefs;

    public BaseKvStore(Context context) {
        this(context, "default_kv", false);
    }

    @SuppressWarnings("deprecation")
    public BaseKvStore(Context context, String storeName, boolean multiProcess) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.prefs = this.context.getSharedPreferences(storeName,
                multiProcess ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE);
    }

    /** Values are read on each get, so there is nothing to re-read here; subclasses refresh their fields. */
    public void reload() {
    }

    public String getSecretString(String key, String defaultValue) {
        String stored = prefs.getString(key, null);
        return stored == null ? defaultValue : CipherHelper.getInstance(context).decrypt(SECRET_KEY, stored);
    }

    public void putSecretString(String key, String value) {
        putString(key, value == null ? null : CipherHelper.getInstance(context).encrypt(SECRET_KEY, value));
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    @Override
    public void putText(String key, String value) {
        putString(key, value);
    }

    @Override
    public String getRawString(String key, String defaultValue) {
        return getString(key, defaultValue);
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        return Double.longBitsToDouble(prefs.getLong(key, Double.doubleToRawLongBits(defaultValue)));
    }

    @Override
    public void putDouble(String key, double value) {
        prefs.edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    @Override
    public void clear() {
        prefs.edit().clear().apply();
    }

    /** Writes go out at once (apply), so this has nothing left to write. */
    @Override
    public void apply() {
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return prefs.getFloat(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    @Override
    public void putFloat(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    @Override
    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    @Override
    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    @Override
    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
