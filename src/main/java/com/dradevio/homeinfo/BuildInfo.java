package com.dradevio.homeinfo;

/**
 * Constants fixed for this build: a release build, with debug flags off.
 */
public final class BuildInfo {
    
    /**
     * Is this build a debug version ?
     */
    public static final boolean isDebug = false;

    /**
     * Application ID of this build
     */
    public static final String applicationId = "com.dradevio.homeinfo";

    /**
     * Build type of this build
     */
    public static final String buildType = "release";
}
