/*
 * Compile-time build constants for the grouporder library: a release build with debugging off,
 * plus a one-week span in seconds.
 */
package com.dradevio.grouporder;

public final class GroupOrderBuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.dradevio.grouporder";

  public static final String BUILD_TYPE = "release";
    /**
     * 7 days × 86,400 seconds per day = 604,800.
     */
    public static final int ONE_WEEK_SECONDS = 604800;
}
