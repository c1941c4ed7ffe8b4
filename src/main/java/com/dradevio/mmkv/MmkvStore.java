package com.dradevio.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.mmkv.MMKV;

import java.util.Set;

/**
 * MmkvStore：基于MMKV的通用存储实现,替代常用的SharedPreferences
 */
public class MmkvStore {

    /**
     * 单进程模式
     */
    public final static int SINGLE_PROCESS_MODE = 1;

    /**
     * 多进程模式
     */
    public final static int MULTI_PROCESS_MODE = 2;
    /**
     * 唯一标识
     */
    protected String mmkvId = null;

    /**
     * 打开模式
     */
    protected int mode = SINGLE_PROCESS_MODE;

    /**
     * 加密key，传入了才进行加密
     */
    protected String cryptKey = null;


    /**
     * Assigned once by a constructor and never reassigned. Every accessor below reads through it
     * without a null check.
     */
    private MMKV mmkv = null;

    public MmkvStore() {
        this(null);
    }

    /**
     * 实例化MmkvStore
     *
     * @param mmkvId 唯一名称,传入了，就使用对应的文件名，没传,使用默认的
     */
    public MmkvStore(String mmkvId) {
        this.mmkvId = mmkvId;
        // TextUtils.isEmpty treats null and "" alike, so both open the default instance instead of
        // a named file.
        if (TextUtils.isEmpty(mmkvId)) {
            mmkv = MMKV.defaultMMKV();
        } else {
            mmkv = MMKV.mmkvWithID(mmkvId);
        }
    }

    /**
     * MmkvStore
     *
     * @param mmkvId   唯一名称,传入了，就使用对应的文件名，没传,使用默认的
     * @param mode     进程模式
     * @param cryptKey 加密key
     */
    public MmkvStore(String mmkvId, int mode, @Nullable String cryptKey) {
        this.mmkvId = mmkvId;
        this.mode = mode;
        this.cryptKey = cryptKey;
        // Uses the same id rule as the one-argument constructor. The mode is handed to MMKV
        // unchanged, so only MMKV's own process-mode values mean anything here.
        if(TextUtils.isEmpty(mmkvId)){
            mmkv = MMKV.defaultMMKV(mode, cryptKey);
        }else {
            mmkv = MMKV.mmkvWithID(mmkvId, mode, cryptKey);
        }
    }

    /**
     * 获取所有key
     */
    public String[] getAllKeys() {
        return mmkv.allKeys();
    }

    /**
     * 删除所有
     */
    public void clearAll() {
        // Removes every key in this instance, including any brought in by importFromPreferences.
        mmkv.clear();
    }

    /**
     * 获取键值对数量
     */
    public long count() {
        return mmkv.count();
    }

    /**
     * 是否已经初始化
     */
    public boolean isInitialized() {
        return mmkv != null;
    }

    /**
     * 读值
     *
     * @param key          key
     * @param defaultValue defaultValue
     * @return boolean
     */
    public boolean getBool(final String key, final boolean defaultValue) {
        return mmkv.getBoolean(key, defaultValue);
    }

    /**
     * 读值
     *
     * @param key          key
     * @param defaultValue defaultValue
     * @return byte[]
     */
    public byte[] getBytes(final String key, @Nullable final byte[] defaultValue) {
        return mmkv.decodeBytes(key, defaultValue);
    }

    /**
     * 读值
     *
     * @param key          key
     * @param defaultValue defaultValue
     * @return double
     */
    public double getDouble(final String key, final double defaultValue) {
        return mmkv.decodeDouble(key, defaultValue);
    }

    /**
     * 读值
     *
     * @param key          key
     * @param defaultValue defaultValue
     * @return float
     */
    public float getFloat(final String key, final float defaultValue) {
        return mmkv.getFloat(key, defaultValue);
    }

    /**
     * 读值
     *
     * @param key          key
     * @param defaultValue defaultValue
     * @return int
     */
    public int getInt(final String key, final int defaultValue) {
        return mmkv.getInt(key, defaultValue);
    }

    /**
     * 读值
     *
     * @param key          key
     * @param defaultValue defaultValue
     * @return long
     */
    public long getLong(final String key, final long defaultValue) {
        return mmkv.getLong(key, defaultValue);
    }

    /**
     * 读值
     *
     * @param key    key
     * @param tClass tClass
     * @param <T>    T
     * @return Parcelable
     */
    public <T extends Parcelable> T getParcelable(final String key, final Class<T> tClass) {
        return mmkv.decodeParcelable(key, tClass);
    }

    /**
     * 读值
     * @param key          key
     * @param defaultValue defaultValue
     * @return String
     */
    public String getString(final String key, @Nullable final String defaultValue) {
        return mmkv.getString(key, defaultValue);
    }

    /**
     * 读值
     * @param key          key
     * @param defaultValue defaultValue
     * @return Set<String>
     */
    public Set<String> getStringSet(final String key, @Nullable final Set<String> defaultValue) {
        return mmkv.decodeStringSet(key, defaultValue);
    }

    /**
     * 从指定名称的 SharedPreferences 中取出已有的键值对保存到 MMKV，并清空原 SharedPreferences
     */
    public void importFromPreferences(Context context, String spName) {
        // A null or empty name does nothing at all.
        if (!TextUtils.isEmpty(spName)) {
            SharedPreferences preferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
            // Skips both the import and the clear when the file is empty, so an empty preferences
            // file is left untouched.
            if (!preferences.getAll().isEmpty()) {
                // Entries must be copied before the clear below. Reversing the two steps would
                // lose them.
                mmkv.importFromSharedPreferences(preferences);
                // apply() writes to disk asynchronously, so the cleared file may not be on disk
                // yet when this method returns.
                preferences.edit().clear().apply();
            }
        }
    }

    /**
     * 是否为空
     *
     * @return `true` if Mmkv is empty
     */
    public boolean isEmpty2() {
        return count() == 0;
    }

    /**
     * 存值
     *
     * @param key   key
     * @param value value
     */
    public void putBool(final String key, final boolean value) {
        mmkv.putBoolean(key, value);
    }

    /**
     * 存值
     *
     * @param key   key
     * @param value value
     */
    public void putBytes(final String key, @Nullable final byte[] value) {
        // encode is chosen by the static type of value, so changing this parameter's type changes
        // the type that gets stored.
        mmkv.encode(key, value);
    }

    /**
     * 存值
     *
     * @param key   key
     * @param value value
     */
    public void putDouble(final String key, final double value) {
        // SharedPreferences has no putDouble, so the typed encode overload is used instead.
        mmkv.encode(key, value);
    }

    /**
     * 存值
     *
     * @param key   key
     * @param value value
     */
    public void putFloat(final String key, final float value) {
        mmkv.putFloat(key, value);
    }

    /**
     * 存值
     *
     * @param key   key
     * @param value value
     */
    public void putInt(final String key, final int value) {
        mmkv.putInt(key, value);
    }

    /**
     * 存值
     *
     * @param key   key
     * @param value value
     */
    public void putLong(final String key, final long value) {
        mmkv.putLong(key, value);
    }

    /**
     * 存值
     *
     * @param key   key
     * @param value value
     */
    public void putParcelable(final String key, @Nullable final Parcelable value) {
        mmkv.encode(key, value);
    }

    /**
     * 存值
     *
     * @param key   key
     * @param value value
     */
    public void putString(final String key, @Nullable final String value) {
        mmkv.putString(key, value);
    }

    /**
     * 存值
     *
     * @param key    key
     * @param values values
     */
    public void putStringSet(final String key, @Nullable final Set<String> values) {
        // Like putBytes, this relies on the Set<String> overload of encode. A wider parameter type
        // would pick a different overload.
        mmkv.encode(key, values);
    }

    /**
     * 根据key删除数据
     */
    public void removeKey(String key) {
        mmkv.removeValueForKey(key);
    }

    /**
     * 根据Key集合删除数据
     */
    public void removeKeys(final String[] keys) {
        mmkv.removeValuesForKeys(keys);
    }
}
