package com.dradevio.csjad;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dradevio.csjad";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "c259dea";
}
