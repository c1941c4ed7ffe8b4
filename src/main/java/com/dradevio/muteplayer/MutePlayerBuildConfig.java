/*
 * Release build constants for this module: debugging off, application ID, build type and a commit
 * tag.
 */
package com.dradevio.muteplayer;

/**
 * BuildConfig
 */
public final class MutePlayerBuildConfig {
    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "com.dradevio.muteplayer";
    public final static String BUILD_TYPE = "release";
    public final static String GIT_COMMIT = "8a74b83";
}
