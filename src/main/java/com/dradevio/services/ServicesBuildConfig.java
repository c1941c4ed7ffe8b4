package com.dradevio.services;

public final class ServicesBuildConfig {
  /**
   * Compile-time constants are inlined into callers, so changing them needs callers rebuilt.
   */
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dradevio.services";
  public static final String BUILD_TYPE = "release";
}
