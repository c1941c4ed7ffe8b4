package com.dradevio.othersetting;

public final class OtherSettingBuildConfig {
  /**
   * Whether this library is a debug build.<br><br>This is useful when doing some custom behavior in library code for debug builds ONLY.
   */
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.dradevio.othersetting";

  /**
   * The build type used to produce this library build.<br><br>This may be useful if the library has more than one build type (e.g., 'staging' vs 'release').
   */
  public static final String BUILD_TYPE = "release";

  public static final String GIT_SHA = "481f669";

  public static final String BEIAN_URL = "https://beian.miit.gov.cn/?random={$timestamp}";

  public static final int VERSION_CODE = 1100;

  public static final String VERSION_NAME = "1.1.0.0";
}
