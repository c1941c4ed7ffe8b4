/*
 * Compile-time constants for the homehallview library, set to a release build with DEBUG off.
 */
package com.dradevio.homehallview;

public final class HomeHallViewBuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.dradevio.homehallview";

  public static final String BUILD_TYPE = "release";
}
