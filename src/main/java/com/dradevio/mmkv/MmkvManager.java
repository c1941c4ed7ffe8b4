package com.dradevio.mmkv;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * Starts MMKV once per process, before any MmkvStore is opened.
 */
public final class MmkvManager {

    private MmkvManager() {
    }

    /**
     * Stores under the app's default MMKV folder.
     */
    public static String init(Context context) {
        return MMKV.initialize(context);
    }

    /**
     * Stores under subDir inside the app's files folder.
     */
    public static String init(Context context, String subDir) {
        return MMKV.initialize(context, context.getFilesDir().getAbsolutePath() + "/" + subDir);
    }
}
