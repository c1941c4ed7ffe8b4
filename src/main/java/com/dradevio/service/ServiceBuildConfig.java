/*
 * Holds compile-time constants for a release build, with both the debug and the logging flags set
 * to false.
 */
package com.dradevio.service;

public final class ServiceBuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dradevio.service";
  public static final String BUILD_TYPE = "release";
  public static final boolean LOG_ENABLED = false;
}
