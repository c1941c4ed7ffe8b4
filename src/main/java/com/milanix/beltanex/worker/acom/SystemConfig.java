/*
 * Holds the group id in the "finals_system" store: the getter re-reads it (default 0) and
 * refreshes a mirror field.
 */
package com.milanix.beltanex.worker.acom;

import android.content.Context;

import storage.kv.KvStore;

/**
 * 系统配置
 */
public class SystemConfig extends KvStore {

    private int groupId;

    public SystemConfig(Context context) {
        super(context, "finals_system");
    }


    public int getGroupId() {
        return groupId = getInt("Groupid", 0);
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
        putInt("Groupid", groupId);
    }
}
