/*
 * Implements SharedPreferences.Editor on top of a JsonPrefsStore. Put and remove calls fill
 * pendingValues and pendingRemovals, and clear only sets a flag. commit then applies them in a
 * fixed order: clear, then puts, then removals, each step a full file save. A put after a remove
 * cancels the removal, but a remove after a put keeps both, so commit writes the key and then
 * deletes it.
 */
package com.dradevio.sharepreference;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Buffers edits in memory; they reach the store only when commit or apply runs.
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
        // Floats are stored as strings, so 1.5f is kept as "1.5" rather than as a number.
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
     * 依次处理所有改动：先清空，再写入，最后删除
     */
    @Override
    public boolean commit() {
        boolean ret = false;
        boolean wrote = false;
        try {
            // clearAll saves the file itself, so a commit with all three kinds of edits rewrites
            // the file three times.
            if (this.clearRequested) {
                ret = this.store.clearAll();
                wrote = true;
                // Pending values and removals are written after the clear.
                this.clearRequested = false;
            }
            if (this.pendingValues.size() > 0) {
                // ret stays true only if every step run so far succeeded. With no clear, wrote is
                // false and ret equals the update result. After a failed clear, ret is false and
                // wrote is true, so ret stays false. A commit with nothing pending returns false.
                ret = this.store.update(this.pendingValues) && (ret || !wrote);
                wrote = true;
                this.pendingValues.clear();
            }
            if (this.pendingRemovals.size() > 0) {
                // Same accumulation rule as the update step; the removals run after the puts, so a
                // key both put and removed ends up absent.
                ret = this.store.removeKeys(this.pendingRemovals) && (ret || !wrote);
                this.pendingRemovals.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    public void apply() {
        // Writes the pending edits in this editor, then the store's current cache.
        commit();
        // Both steps run on the calling thread, and the result of commit is discarded.
        this.store.save();
    }

    @Override
    public SharedPreferences.Editor remove(String key) {
        // Does not remove a pending put for the same key; commit handles that by running removals
        // last.
        this.pendingRemovals.add(key);
        return this;
    }
}
