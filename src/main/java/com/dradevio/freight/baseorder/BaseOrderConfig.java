/*
 * Fixed build constants for the base-order module: package name, release build type, debugging
 * off.
 */
package com.dradevio.freight.baseorder;

public final class BaseOrderConfig {
    public static final String packageName = "com.dradevio.freight.baseorder";
    public static final String buildType = "release";
    public static final boolean debugEnabled = false;
}
