package com.dradevio.othersetting.view;

public final class ViewBuildConfig {
  /**
   * Whether this library is a debug build.<br><br>This is useful when doing some custom behavior in library code for debug builds ONLY.
   */
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.dradevio.othersetting.view";

  /**
   * The build type used to produce this library build.<br><br>This may be useful if the library has more than one build type (e.g., 'staging' vs 'release').
   */
  public static final String BUILD_TYPE = "release";
}
