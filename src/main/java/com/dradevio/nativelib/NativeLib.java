/*
 * Loads a native library when the class initializes and exposes static native methods returning
 * booleans and strings. If the library fails to load, first use of the class fails.
 */
package com.dradevio.nativelib;

public class NativeLib {

    static {
        System.loadLibrary("uu-native");
    }

    public static native boolean hasXResources();

    public static native boolean isSuApp();

    public static native boolean isDebug();

    public static native String getDeviceInfo();

    public static native String getClassPath();

    public static native String getCpuName();

    public static native String getThirdRomVer();
}
