package com.dradevio.finalsmaplibs.impl;

import android.content.Context;

/**
 * The map picked by map type 1. It draws like BaiduMapProvider; its custom style paths are kept
 * apart from BaiduMapProvider's.
 */
public class BaiduMapImpl extends BaiduMapProvider {
    private static final String PREFS_NAME = "finals_custom_amap";

    public BaiduMapImpl(Context context) {
        super(context);
    }

    public static void saveCustomMapPaths(Context context, String pathOne, String pathTwo) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("custom_map_path", pathOne)
                .putString("custom_map_path_dark", pathTwo)
                .apply();
    }
}
