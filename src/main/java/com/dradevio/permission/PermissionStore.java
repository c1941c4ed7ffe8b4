package com.dradevio.permission;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags the user confirmed in the permission dialogs (auto start, lock screen, power saving...), for
 * permissions the system cannot be asked about. Kept in one preferences file.
 */
public final class PermissionStore {
    private static volatile PermissionStore instance;
    private final SharedPreferences prefs;

    private PermissionStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("permission_store", Context.MODE_PRIVATE);
    }

    public static PermissionStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PermissionStore.class) {
                if (instance == null) {
                    instance = new PermissionStore(context);
                }
            }
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean isGranted(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public void setGranted(String key, boolean value) {
        putBoolean(key, value);
    }
}
