/*
 * Build-time constants for the tts module: a release build with debugging turned off.
 */
package com.alvirel.tts;

public final class TtsBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alvirel.tts";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "b11e64d";
}
