/*
 * Fixed build constants for the library: application id, release build type, version code 8 and
 * name, and debug set false.
 */
package com.dradevio.analyse;

public final class BuildInfo {
    public static final String APPLICATION_ID = "com.dradevio.analyse";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 8;
    public static final String VERSION_NAME = "1.1.7.8";
    public static final boolean DEBUG = false;
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.dradevio.analyse";
}
