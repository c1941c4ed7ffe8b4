package com.dradevio.nav;

/**
 * BuildConfig
 */
public final class NavBuildConfig {
    /**
     * Compile-time constants for a release build. Code guarded by DEBUG is never taken.
     */
    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "com.dradevio.nav";
    public final static String BUILD_TYPE = "release";
}
