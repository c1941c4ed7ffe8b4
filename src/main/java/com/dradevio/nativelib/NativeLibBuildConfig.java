/*
 * Release build constants for this module: debugging off, package name and build type.
 */
package com.dradevio.nativelib;

/**
 * BuildConfig
 */
public final class NativeLibBuildConfig {
    public final static boolean DEBUG = false;
    public final static String PACKAGE_NAME = "com.dradevio.nativelib";
    public final static String BUILD_TYPE = "release";
}
