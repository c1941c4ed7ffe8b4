/*
 * Build-time constants: debug off, release build type, the application id and a short commit hash.
 */
package com.dradevio.download;

public final class BuildInfo {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.dradevio.download";
    public static final String BUILD_TYPE = "release";
    public static final String GIT_HASH = "73bfa48";
}
