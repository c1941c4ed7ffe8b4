/*
 * Declares a typed key-value store contract with put and get methods for text, string, boolean,
 * int, long, float and double values, plus clear and apply. Every getter takes a key and a second
 * argument, which most of them name defaultValue.
 */
package kv;

public interface KeyValueStore {
    void putText(String key, String value);

    double getDouble(String key, double defaultValue);

    void putDouble(String key, double value);

    void clear();

    void apply();

    String getRawString(String key, String defaultValue);

    boolean getBoolean(String key, boolean defaultValue);

    float getFloat(String key, float value);

    int getInt(String key, int defaultValue);

    long getLong(String key, long value);

    String getString(String key, String defaultValue);

    void putBoolean(String key, boolean param);

    void putFloat(String key, float value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putString(String key, String param);
}
