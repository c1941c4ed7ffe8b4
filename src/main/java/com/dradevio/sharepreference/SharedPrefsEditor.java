package com.dradevio.sharepreference;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Buffers edits in memory; they reach the store only when commit runs.
 */
public class SharedPrefsEditor implements SharedPreferences.Editor {
    JsonPrefsStore store;
    private boolean clearRequested = false;
    private Map<String, Object> pendingValues = null;
    private Set<String> pendingRemovals = null;

    @Override
    public SharedPreferences.Editor putStringSet(String key, Set<String> values) {
        return null;
    }

    public SharedPrefsEditor(JsonPrefsStore store) {
        this.store = store;
        this.pendingValues = new HashMap();
        this.pendingRemovals = new HashSet();
    }

    @Override
    public SharedPreferences.Editor putString(String key, String value) {
        // A put cancels an earlier remove of the same key.
        this.pendingValues.put(key, value);
        this.pendingRemovals.remove(key);
        return this;
    }

    @Override
    public SharedPreferences.Editor putInt(String key, int value) {
        this.pendingValues.put(key, Integer.valueOf(value));
        this.pendingRemovals.remove(key);
        return this;
    }

    @Override
    public SharedPreferences.Editor putFloat(String key, float value) {
        this.pendingValues.put(key, String.valueOf(value));
        this.pendingRemovals.remove(key);
        return this;
    }

    @Override
    public SharedPreferences.Editor putBoolean(String key, boolean value) {
        this.pendingValues.put(key, Boolean.valueOf(value));
        this.pendingRemovals.remove(key);
        return this;
    }

    @Override
    public SharedPreferences.Editor putLong(String key, long value) {
        this.pendingValues.put(key, Long.valueOf(value));
        this.pendingRemovals.remove(key);
        return this;
    }

    @Override
    public SharedPreferences.Editor clear() {
        this.clearRequested = true;
        return this;
    }

    /**
     * 每次只处理一类改动：清空优先，其次写入，最后删除
     */
    @Override
    public boolean commit() {
        boolean ret = false;
        try {
            if (this.clearRequested) {
                ret = this.store.clearAll();
                // Only the clear flag is reset on this branch. Pending values and removals survive
                // a clear and are written by later commits.
                this.clearRequested = false;
            } else if (this.pendingValues.size() > 0) {
                ret = this.store.update(this.pendingValues);
                // The buffer is emptied even when the store reports false. If the store throws,
                // the edits stay pending.
                this.pendingValues.clear();
            } else if (this.pendingRemovals.size() > 0) {
                ret = this.store.removeKeys(this.pendingRemovals);
                this.pendingRemovals.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // False when nothing was pending or an exception was thrown.
        return ret;
    }

    @Override
    public void apply() {
        // Writes the store's current cache only. Pending edits in this editor are written by
        // commit, not here.
        this.store.save();
    }

    @Override
    public SharedPreferences.Editor remove(String key) {
        this.pendingRemovals.add(key);
        return this;
    }
}
