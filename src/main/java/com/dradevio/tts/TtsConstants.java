/*
 * Fixed build flags: debugging off, release build type, package name.
 */
package com.dradevio.tts;

public final class TtsConstants {
    public static final boolean DEBUG = false;

    public static final String PACKAGE_NAME = "com.dradevio.tts";

    public static final String BUILD_TYPE = "release";

}
