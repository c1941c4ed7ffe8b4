package com.dradevio.amapmini;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dradevio.amapmini";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "7815043";
}
