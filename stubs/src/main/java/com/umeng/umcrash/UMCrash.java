// Stand-in for Umeng APM's crash reporter (com.umeng.umsdk:apm needs libcrashsdk.so): no report leaves the device;
// custom logs go to logcat and the registered callback is kept.
package com.umeng.umcrash;

import android.util.Log;

public final class UMCrash {
    private static boolean debug;
    private static UMCrashCallback callback;

    private UMCrash() {}

    public static void setDebug(boolean mode) { debug = mode; }

    public static void registerUMCrashCallback(UMCrashCallback cb) { callback = cb; }

    public static void generateCustomLog(String msg, String tag) { Log.w("UMCrash", tag + ": " + msg); }

    public static void generateCustomLog(Throwable throwable, String tag) { Log.w("UMCrash", tag, throwable); }
}
