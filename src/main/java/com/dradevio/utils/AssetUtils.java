/*
 * Prefixes a relative path with Android's asset URL scheme, e.g. for WebView loading.
 */
package com.dradevio.utils;

public class AssetUtils {

    public static String assetUrl(String path){
        return "file:///android_asset/"+path;
    }
}
